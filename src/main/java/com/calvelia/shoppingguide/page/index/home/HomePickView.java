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
    View getHomeNewTabA();
    View getHomeNewTabB();
    View getHomeNewTabC();
    View getHomeNewTabD();
    View getPickBackground();
    View getNewsArrivalView();
    View getHomeNewTabE();
    View getHomeNewTabF();
    RecyclerView getNewsArrivalRecycler();
    SwipeToLoadLayout getRefreshLayout();
    boolean isTopShown();
    LinearLayout getHomeTitleBar();
    RelativeLayout getHomeTitleRelative();
    LinearLayout getHomeTabBar();
    TextView getHomeTitleText();
    TextView getHomeTitleTextAlt();
    LinearLayout getHomeTitleLinear();
    RelativeLayout getFindTitleLayout();
    TextView getFindTitleText();
    View getFindTitleIndicator();
    RelativeLayout getPickedTitleLayout();
    TextView getPickedTitleText();
    View getPickedTitleIndicator();
    StaggeredGridLayoutManager getLayoutManager();
}
