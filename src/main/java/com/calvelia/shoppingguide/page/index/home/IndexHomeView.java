/*
 * Lists the views that IndexHomePresenter reads and changes on the home page. These are the search
 * hint, the sign-in and message-dot area, the strategy entry, the view pager with its tab strip
 * and category grid, the network error panel and the closable floating ad. It also supplies the
 * host activity and the fragment whose child fragment manager backs the pager pages.
 */
package com.calvelia.shoppingguide.page.index.home;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvelia.shoppingguide.ui.widget.HackyViewPager;
import com.calvelia.shoppingguide.ui.widget.MyGridView;
import com.calvelia.shoppingguide.ui.widget.tablayout.CustomTabLayout;
import com.dtk.lib_view.imageview.SuperDraweeView;

public interface IndexHomeView {

    TextView getSearchRecommendText();
    RelativeLayout getRelativeSignBase();
    LinearLayout getNotSignBase();
    LinearLayout getSignBase();
    View getPlaceholderView();
    View getMsgPointView();
    LinearLayout getStrategyLayout();
    LinearLayout getStrategyBtn();
    Activity getHostActivity();
    Fragment getFragment();
    HackyViewPager getViewPager();
    CustomTabLayout getCustomTab();
    MyGridView getCategoryGrid();
    LinearLayout getNetErrorBase();
    LinearLayout getFloatBase();
    LinearLayout getFloatCloseBase();
    SuperDraweeView getFloatContentView();
}
