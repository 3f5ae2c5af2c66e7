/*
 * Exposes what WebColumnPresenterImpl drives: the web view and refresh layout, the loading and
 * error layouts with the retry button, and getColumnParam, which is loaded as the page URL.
 */
package com.calvelia.shoppingguide.page.index.home;

import android.app.Activity;
import android.widget.Button;
import android.widget.LinearLayout;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.calvelia.shoppingguide.page.index.home.view.ExtendedWebView;

public interface HomeWebColumnView {

    Activity getHostActivity();
    SwipeToLoadLayout getRefreshLayout();
    ExtendedWebView getWebView();
    String getColumnParam();
    LinearLayout getLoadingLayout();
    LinearLayout getErrorLayout();
    Button getErrorButton();
}
