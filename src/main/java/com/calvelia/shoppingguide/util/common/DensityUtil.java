/*
 * Converts between dp and px and reads the status bar height. Both use the system Resources, so no
 * Context is needed.
 */
package com.calvelia.shoppingguide.util.common;

import android.content.res.Resources;

public class DensityUtil {

    /**
     * 状态栏高度(px), 取系统资源 status_bar_height
     */
    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        // Returns 0 when the platform has no status_bar_height dimen.
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }

    public static int dp2px(double dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        // Rounds to the nearest px. At density 2.75, 10dp gives 27.5+0.5=28.
        return (int) (dp * density + 0.5);
    }
}
