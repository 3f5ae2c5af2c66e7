package com.calvelia.shoppingguide.util.stat;

import android.content.Context;

import com.calvelia.shoppingguide.util.common.LogUtil;

/**
 * 页面统计. The analytics service is outside this app: this stand-in only logs what it records.
 */
public class PageStatHelper {

    public static void recordPageView(Context context, String pageName) {
        LogUtil.info("PageStat-view->" + pageName);
    }

    public static void recordPageDetail(Context context, String pageIndex, String pageType, String pageName, String pageId) {
        LogUtil.info("PageStat-detail->" + pageIndex + "|" + pageType + "|" + pageName + "|" + pageId);
    }
}
