/*
 * Shows the goods of one 9.9 category in a plain vertical list, fetched once each time the
 * fragment builds its view. The category id travels from newInstance through the fragment
 * arguments into the request, and the response fills a NineGoodsAdapter.
 */
package com.calvelia.shoppingguide.page.index.nine;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

/**
 * Exposes the widgets of the 9.9 aggregate goods page to NineGatherPresenter, which sets up the
 * list, the scroll indicators, the error and retry views and the loading state through these
 * getters only.
 */
public interface NineGatherView {

    Activity getHostActivity();
    RecyclerView getRecyclerView();
    SwipeToLoadLayout getSwipeLayout();
    RelativeLayout getFloatButton();
    LinearLayout getFloatNumLayout();
    /**
     * The presenter writes the last visible position plus one here, and the adapter's item count
     * into the total view.
     */
    TextView getCurrentNumView();
    TextView getTotalNumView();
    LinearLayout getToTopLayout();
    LinearLayout getErrorReloadLayout();
    Button getErrorReloadButton();
    LinearLayout getLoadingLayout();
    TextView getLoadingMessageView();
}
