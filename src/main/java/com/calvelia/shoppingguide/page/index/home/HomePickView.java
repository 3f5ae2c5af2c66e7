/*
 * Gives the pick presenter access to everything it drives on the home pick page. This covers the
 * host activity, the goods list with its staggered layout manager and refresh layout, the at-top
 * and scrolled background and snap-line views it toggles, the floating counter, back-to-top and
 * drag-float views, and the two feed title tabs. When isCategoryOpen returns true, the presenter
 * leaves the floating views as they are.
 */
package com.calvelia.shoppingguide.page.index.home;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

public interface HomePickView {

    Activity getHostActivity();
    LinearLayout getTabBar();
    View getBannerBackground();
    View getNorBackground();
    View getPickFixationBase1();
    View getPickFixationBase2();
    View getPickBackground();
    View getNewsArrivalView();
    View getSnapTopLine();
    View getSnapBottomLine();
    RecyclerView getNewsArrivalRecycler();
    SwipeToLoadLayout getRefreshLayout();
    boolean isCategoryOpen();
    LinearLayout getDragFloatView();
    RelativeLayout getFloatBtnBase();
    LinearLayout getFloatNumBase();
    TextView getFloatNumCurrent();
    TextView getFloatNumTotal();
    LinearLayout getFloatToTopBase();
    RelativeLayout getFindTitleLayout();
    TextView getFindTitleText();
    View getFindTitleIndicator();
    RelativeLayout getPickedTitleLayout();
    TextView getPickedTitleText();
    View getPickedTitleIndicator();
    StaggeredGridLayoutManager getLayoutManager();
}
