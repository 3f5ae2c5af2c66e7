/*
 * Fades a view's background in from the vertical scroll offset. The background goes from
 * transparent at 0 to opaque at 100dp.
 */
package com.calvelia.shoppingguide.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.calvelia.shoppingguide.util.common.DensityUtil;

public class ScrollGradientUtil {

    /**
     * 滚动渐变: 向下滚动 0~100dp 时背景由透明渐变为不透明
     */
    public static void applyGradient(Context context, int y, int oldY, View view) {
        Drawable background = view.getBackground();
        if (background == null) {
            return;
        }
        // The fraction is clamped to 0..1. At density 2, 100dp is 200px, so y=50 gives 0.25 and an
        // alpha of (int)63.75=63.
        float fraction = Math.min(1f, Math.max(0f, y / (float) DensityUtil.dp2px(100)));
        // mutate keeps the alpha change off other views that share the same drawable state.
        background.mutate().setAlpha((int) (255 * fraction));
    }
}
