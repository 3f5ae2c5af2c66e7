/*
 * Lets a title bar sit under the status bar by setting its top padding to the status bar height.
 */
package com.calvelia.shoppingguide.util.titlebar;

import android.app.Activity;
import android.view.View;

import com.calvelia.shoppingguide.util.common.DensityUtil;

public class TitleBarUtil {

    /**
     * 标题栏: 沉浸式时顶部让出状态栏高度
     */
    public static void setupTitleBar(Activity activity, View titleBar, boolean immersive) {
        int top = immersive ? DensityUtil.getStatusBarHeight() : 0;
        // The left, right and bottom padding are kept. When not immersive, the top padding is set
        // to 0, which replaces any top padding it had.
        titleBar.setPadding(titleBar.getPaddingLeft(), top, titleBar.getPaddingRight(), titleBar.getPaddingBottom());
    }
}
