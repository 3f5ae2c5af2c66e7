/*
 * Converts dp to px, rounded to the nearest px.
 */
package com.dtk.lib_base.display;

import android.content.Context;

public class DisplayUtil {

    public static int dip2px(Context context, int dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
