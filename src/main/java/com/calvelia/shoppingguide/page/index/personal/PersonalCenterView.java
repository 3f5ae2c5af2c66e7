/*
 * Lists what a personal-center presenter can reach on its screen: the host activity, the fragment
 * itself, and each widget of the user, sign-in, points, order, configured-activity, skeleton and
 * three grid sections. IndexPersonalCenterFragment implements it by returning its bound fields, so
 * any widget getter returns null while those views are unbound.
 */
package com.calvelia.shoppingguide.page.index.personal;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvelia.shoppingguide.ui.widget.MyGridView;
import com.dtk.lib_view.imageview.SuperDraweeView;

public interface PersonalCenterView {

    /**
     * The fragment supplies this from its base class's activity field rather than from
     * getActivity().
     */
    Activity hostActivity();

    Fragment asFragment();
    ImageView getUserLogo();
    TextView getLoginRegisterText();
    RelativeLayout getSignBase();
    TextView getSignRemindText();
    LinearLayout getSignInLayout();
    LinearLayout getNotSignRemindLayout();
    TextView getNotSignRemindText();
    LinearLayout getPointInfoLayout();
    LinearLayout getPointRulesLayout();
    TextView getPointNumText();
    LinearLayout getPointWithdrawLayout();
    LinearLayout getPointStoreLayout();
    TextView getEstimateLastMonthText();
    TextView getEstimateThisMonthText();
    LinearLayout getGoodsStatusLayout();
    LinearLayout getMyOrderLayout();
    LinearLayout getCollectLayout();
    LinearLayout getFootprintLayout();

    LinearLayout getConfigActLayout();
    SuperDraweeView getConfigActImage();

    LinearLayout getSkeletonRoot();

    LinearLayout getTkToolsBase();
    MyGridView getTkToolsGrid();

    LinearLayout getActivityBase();
    MyGridView getActivityGrid();

    LinearLayout getToolsBase();
    MyGridView getToolsGrid();

}
