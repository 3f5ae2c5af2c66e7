/*
 * Starts a web-search intent for a hot-search entry. The intent carries the search words plus
 * extras that name the source, the event path and the entry object.
 */
package com.calvelia.shoppingguide.util.intent;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;

import com.calvelia.shoppingguide.model.db.Goods_Search_Hot_New;

public class SearchIntentHelper {

    /**
     * 打开搜索: 关键词为热搜词, 附带来源、事件路径与热搜对象
     */
    public static void startSearch(Activity activity, String from, String path, Goods_Search_Hot_New hotSearch) {
        // The system picks the handler for ACTION_WEB_SEARCH. If no activity can handle it,
        // startActivity throws ActivityNotFoundException.
        Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
        // A null entry gives an empty query. The entry extra below is then null.
        intent.putExtra(SearchManager.QUERY, hotSearch == null ? "" : hotSearch.getName());
        intent.putExtra("intent_search_from", from);
        intent.putExtra("intent_event_route", path);
        intent.putExtra("intent_hot_search", hotSearch);
        activity.startActivity(intent);
    }
}
