/*
 * Exposes the widgets of the 9.9 home page to IndexNinePresenter: the navigation grid, the
 * category tabs with their ViewPager, and the loading and error views. getHostFragment supplies
 * the FragmentManager that the category pager adapter uses.
 */
package com.calvelia.shoppingguide.page.index.nine;

import android.app.Activity;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.calvelia.shoppingguide.ui.widget.tablayout.CustomTabLayout;

public interface NineNewView {

    Activity getHostActivity();
    FragmentManager getHostFragment();
    RecyclerView getNavigationRecycler();
    AppBarLayout getAppBarLayout();
    FrameLayout getIndicatorBase();
    SwipeToLoadLayout getSwipeLayout();
    CustomTabLayout getTabLayout();
    LinearLayout getLoadingLayout();
    ViewPager getViewPager();
    LinearLayout getErrorReloadLayout();
    Button getErrorReloadButton();
}
