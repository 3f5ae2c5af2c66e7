/*
 * Loads and binds the top parts of the home page. loadTabs fetches the column list and builds the
 * pager, with page 0 as the pick page and the rest as web pages, and rebuilds only when names or
 * URLs change. loadCategories shows the current titles in a grid. loadBanner and loadFloat fetch
 * the hot search words and optional link entries. loadFixation fetches the sign-in and message
 * state on resume, and every minute between onVisible and onInvisible. Failures outside the tab
 * list are only logged.
 */
package com.calvelia.shoppingguide.page.index.home.presenter;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;

import com.calvelia.shoppingguide.model.db.Goods_Search_Hot_New;
import com.calvelia.shoppingguide.network.ApiClient;
import com.calvelia.shoppingguide.network.ApiResponse;
import com.calvelia.shoppingguide.page.index.home.HomePickNewFragment;
import com.calvelia.shoppingguide.page.index.home.HomeWebColumnFragment;
import com.calvelia.shoppingguide.page.index.home.IndexHomeView;
import com.calvelia.shoppingguide.page.index.home.bean.HomeLink;
import com.calvelia.shoppingguide.page.index.personal.bean.UserInfo;
import com.calvelia.shoppingguide.ui.fragment.base.BaseFragment;
import com.calvelia.shoppingguide.util.common.LogUtil;
import com.calvelia.shoppingguide.util.common.LoginChecker;
import com.calvelia.shoppingguide.util.intent.SearchIntentHelper;
import com.calvelia.shoppingguide.util.stat.analytics.event.EventTracker;
import com.dataoke.shoppingguide.app321783.R;
import com.dtk.lib_net.params.RequestParamsHelper;
import com.dtk.lib_view.imageview.ImageLoader;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页: 栏目tab与分类弹层、搜索热词与攻略入口、浮窗广告、顶部签到/消息入口
 */
public class IndexHomePresenter {

    private static final String API = "http://api.shopping.example/";
    // 首页可见时, 每分钟刷新一次签到与消息状态
    private static final long FIXATION_POLL_MS = 60 * 1000;

    /**
     * Shared static copy of the latest hot words, replaced in full on each successful fetch.
     */
    public static List<Goods_Search_Hot_New> hotSearchList = new ArrayList<>();

    private final IndexHomeView view;
    private List<BaseFragment> tabs = new ArrayList<>();
    /**
     * Empty until setTabs runs, so calling loadCategories before the tabs arrive shows an empty
     * grid.
     */
    private String[] titles = new String[0];
    /**
     * Names and URLs of the current tabs joined with newlines; null until the first list, so even
     * an empty first list builds a pager.
     */
    private String tabsKey;
    /**
     * The hot word shown in the search box and passed to the search screen; null until an entry
     * with assign 1 arrives.
     */
    private Goods_Search_Hot_New hotSearch;
    /**
     * The running user-info request, disposed before the next poll and when the page becomes
     * invisible.
     */
    private Disposable fixation;

    private final Runnable fixationPoll = new Runnable() {
        @Override
        public void run() {
            loadFixation();
            // Reschedules itself on the message dot view, so polling continues until
            // removeCallbacks stops it.
            view.getMsgPointView().postDelayed(this, FIXATION_POLL_MS);
        }
    };

    public IndexHomePresenter(IndexHomeView view) {
        this.view = view;
    }

    public void loadTabs() {
        ApiClient.getApi(API).getHomeTabs(params("home/tabs"))
                .compose(ApiResponse.<List<HomeLink>>unwrap())
                .subscribe(new Consumer<List<HomeLink>>() {
                    @Override
                    public void accept(List<HomeLink> data) {
                        // Hides the error panel after a successful retry.
                        view.getNetErrorBase().setVisibility(View.GONE);
                        setTabs(data);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        view.getNetErrorBase().setVisibility(View.VISIBLE);
                        // The retry listener is set again on every failure, replacing the previous
                        // one.
                        view.getNetErrorBase().findViewById(R.id.btn_net_error_reload)
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        loadTabs();
                                    }
                                });
                    }
                });
    }

    /**
     * 第 0 页为精选, 其余为网页栏目; 栏目未变时(如下拉刷新)保留已有页面
     */
    private void setTabs(List<HomeLink> data) {
        String[] names = new String[data.size()];
        StringBuilder key = new StringBuilder();
        for (int i = 0; i < names.length; i++) {
            names[i] = data.get(i).getName();
            // Key example: tabs A at u1 and B at u2 give A, u1, B and u2, each followed by a
            // newline; a change of any name, URL or order changes the key.
            key.append(names[i]).append('\n').append(data.get(i).getUrl()).append('\n');
        }
        // The same key, for example on pull-to-refresh, leaves the existing pager and fragments
        // untouched.
        if (key.toString().equals(tabsKey)) {
            return;
        }
        tabsKey = key.toString();
        titles = names;
        final List<BaseFragment> pages = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            // Index 0 is the pick page with its own arguments; every other index gets a web page
            // for its URL.
            pages.add(i == 0 ? HomePickNewFragment.newInstance(names[i], "0", i, "首页")
                    : HomeWebColumnFragment.newInstance(names[i], data.get(i).getUrl(), i));
        }
        tabs = pages;
        // A new adapter over the child fragment manager each time the key changes; pages is final,
        // so the adapter reads this rebuild's list.
        view.getViewPager().setAdapter(new FragmentStatePagerAdapter(view.getFragment().getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }
        });
        // The tab strip gets the same names array as the pages.
        view.getCustomTab().setViewPager(view.getViewPager(), names);
    }

    public void loadCategories() {
        // Reads titles at call time; the grid keeps that array when the tabs change later.
        view.getCategoryGrid().setAdapter(new ArrayAdapter<>(view.getHostActivity(),
                android.R.layout.simple_list_item_1, titles));
    }

    /**
     * 搜索热词(assign == 1 显示在搜索框)与攻略入口
     */
    public void loadBanner() {
        ApiClient.getApi(API).getHotSearch(params("search/hot"))
                .compose(ApiResponse.<List<Goods_Search_Hot_New>>unwrap())
                .subscribe(new Consumer<List<Goods_Search_Hot_New>>() {
                    @Override
                    public void accept(List<Goods_Search_Hot_New> data) {
                        hotSearchList.clear();
                        hotSearchList.addAll(data);
                        for (Goods_Search_Hot_New hot : data) {
                            // The loop does not stop at a match, so with several assign 1 entries
                            // the last one is shown and used by openSearch.
                            if (hot.getAssign() == 1) {
                                hotSearch = hot;
                                view.getSearchRecommendText().setText(hot.getName());
                            }
                        }
                    }
                }, ignoreError());
        loadLink("strategy", new Consumer<HomeLink>() {
            @Override
            public void accept(final HomeLink link) {
                // The strategy entry appears only after a link with a URL arrives.
                view.getStrategyLayout().setVisibility(View.VISIBLE);
                view.getStrategyBtn().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openUrl(link.getUrl());
                    }
                });
            }
        });
    }

    public void loadFloat() {
        loadLink("float", new Consumer<HomeLink>() {
            @Override
            public void accept(final HomeLink link) {
                view.getFloatBase().setVisibility(View.VISIBLE);
                ImageLoader.loadImageWithRadius(link.getImage(), view.getFloatContentView(), 0);
                view.getFloatContentView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openUrl(link.getUrl());
                    }
                });
                view.getFloatCloseBase().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Hides the float until a later loadFloat success shows it again.
                        view.getFloatBase().setVisibility(View.GONE);
                    }
                });
            }
        });
    }

    /**
     * 服务端给出网址时才回调 onLink
     */
    private void loadLink(String type, final Consumer<HomeLink> onLink) {
        Map<String, String> params = params("home/link");
        params.put("type", type);
        ApiClient.getApi(API).getHomeLink(params)
                .compose(ApiResponse.<HomeLink>unwrap())
                .subscribe(new Consumer<HomeLink>() {
                    @Override
                    public void accept(HomeLink link) throws Exception {
                        // TextUtils.isEmpty treats null and empty alike.
                        if (!TextUtils.isEmpty(link.getUrl())) {
                            onLink.accept(link);
                        }
                    }
                }, ignoreError());
    }

    /**
     * 顶部签到与消息入口: 未登录按未签到、无消息显示
     */
    public void loadFixation() {
        if (fixation != null) {
            // Cancels a previous request so an older response cannot overwrite a newer state.
            fixation.dispose();
        }
        if (!LoginChecker.isLogin(view.getHostActivity())) {
            // Returns before any request, so a logged-out user causes no network call.
            showFixation(false, 0);
            return;
        }
        fixation = ApiClient.getApi(API).getUserInfo(params("user/info"))
                .compose(ApiResponse.<UserInfo>unwrap())
                .subscribe(new Consumer<UserInfo>() {
                    @Override
                    public void accept(UserInfo state) {
                        showFixation(state.isSignedToday(), state.getUnread());
                    }
                }, ignoreError());
    }

    private void showFixation(boolean signed, int unread) {
        // 签到入口与其右侧占位一起显示
        view.getRelativeSignBase().setVisibility(View.VISIBLE);
        view.getPlaceholderView().setVisibility(View.VISIBLE);
        // Exactly one of the signed and not-signed bases is visible; the dot shows when unread is
        // above 0.
        view.getSignBase().setVisibility(signed ? View.VISIBLE : View.GONE);
        view.getNotSignBase().setVisibility(signed ? View.GONE : View.VISIBLE);
        view.getMsgPointView().setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
    }

    public void onResume() {
        // Refreshes at once on resume, independently of the one-minute poll.
        loadFixation();
    }

    public void onVisible() {
        // Removing first keeps a single poll chain when onVisible is called repeatedly; the first
        // poll runs one minute later, not at once.
        view.getMsgPointView().removeCallbacks(fixationPoll);
        view.getMsgPointView().postDelayed(fixationPoll, FIXATION_POLL_MS);
    }

    public void onInvisible() {
        view.getMsgPointView().removeCallbacks(fixationPoll);
        // Also cancels a running request, so no state is applied while hidden.
        if (fixation != null) {
            fixation.dispose();
        }
    }

    public void openSearch() {
        // hotSearch may still be null here if loadBanner has not succeeded.
        SearchIntentHelper.startSearch(view.getHostActivity(), "intent_search_from_normal_start",
                EventTracker.buildSourcePath(false, "首页", "首页搜索"), hotSearch);
    }

    public void openUrl(String url) {
        view.getHostActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public BaseFragment getTab(int position) {
        // Throws IndexOutOfBoundsException for a position outside the current tab list.
        return tabs.get(position);
    }

    private Map<String, String> params(String route) {
        Map<String, String> params = new HashMap<>();
        params.put("r", route);
        // Every request starts from route r and then passes through RequestParamsHelper with the
        // host activity.
        return RequestParamsHelper.buildParams(params, view.getHostActivity());
    }

    private static Consumer<Throwable> ignoreError() {
        // Shared error handler for requests whose failure leaves the UI as it was.
        return new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                LogUtil.error("IndexHomePresenter--HTTP_ERROR->" + throwable);
            }
        };
    }
}
