package com.calvelia.shoppingguide.util.stat.analytics.event;

import android.content.Context;

import com.calvelia.shoppingguide.util.common.LogUtil;

/**
 * 事件统计. The analytics service is outside this app: this stand-in only logs what it records.
 */
public class EventTracker {

    public static void trackEvent(Context context, String eventType, String eventName, String pageName,
                                  String eventMode, String eventExtra) {
        LogUtil.info("Event->" + eventType + "|" + eventName + "|" + pageName + "|" + eventMode + "|" + eventExtra);
    }

    /**
     * 事件路径: 页面/事件, isPush 为推送来源时加前缀
     */
    public static String buildSourcePath(boolean isPush, String pageName, String eventName) {
        String path = pageName + "/" + eventName;
        return isPush ? "push/" + path : path;
    }
}
