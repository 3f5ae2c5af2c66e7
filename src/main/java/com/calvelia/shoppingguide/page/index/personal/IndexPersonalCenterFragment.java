/*
 * Shows the personal-center page and hands its widgets to a presenter that fills them.
 * initPresenter creates a PersonalCenterPresenterImpl over this fragment, and the presenter
 * reaches each widget through the PersonalCenterView getters. Those getters return fields that
 * ButterKnife binds in onCreateView and clears in onDestroyView. initView inflates the layout and
 * sizes two top strips to the status bar height, and initData wires the settings click and the
 * scroll gradient before asking the presenter to load. Whenever the page becomes visible to the
 * user, onVisible has the presenter refresh its data and modules and records a page view.
 */
package com.calvelia.shoppingguide.page.index.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dataoke.shoppingguide.app321783.R;
import com.calvelia.shoppingguide.page.personal.setting.UserSettingNewActivity;
import com.calvelia.shoppingguide.ui.fragment.base.BaseChildFragment;
import com.calvelia.shoppingguide.ui.widget.MyGridView;
import com.calvelia.shoppingguide.ui.widget.NotifyingScrollView;
import com.calvelia.shoppingguide.util.common.DensityUtil;
import com.calvelia.shoppingguide.util.ScrollGradientUtil;
import com.dtk.lib_view.imageview.SuperDraweeView;

/**
 * 首页至个人中心
 */

public class IndexPersonalCenterFragment extends BaseChildFragment implements
        View.OnClickListener, PersonalCenterView {

    /**
     * Set only in initPresenter. initData calls it without a null check, so initPresenter must run
     * first, while onVisible skips the refresh when it is still null.
     */
    private com.calvelia.shoppingguide.page.index.personal.presenter.PersonalCenterPresenter            presenter;
    //标题栏
    @Bind(R.id.linear_personal_title_base)
    LinearLayout                         linear_personal_title_base;
    //跳转至设置页
    @Bind(R.id.linear_personal_to_setting)
    LinearLayout                         linear_personal_to_setting;
    //滚动控件监听
    @Bind(R.id.scroll_personal)
    NotifyingScrollView                  scrollPersonal;
    //标题及关联渐变颜色控件
    View                                 topBaseView, topBaseAltView;


    /**
     * 用户信息
     */
    // 用户头像
    @Bind(R.id.img_personal_user_logo)
    ImageView              img_personal_user_logo;
    // 登录/注册 文案
    @Bind(R.id.tv_personal_login_register)
    TextView               tv_personal_login_register;
    // 签到区域
    @Bind(R.id.relative_sign_base)
    RelativeLayout         relative_sign_base;
    // 立即签到
    @Bind(R.id.linear_personal_sign_in)
    LinearLayout           linear_personal_sign_in;
    // 签到提醒
    @Bind(R.id.tv_sign_remind)
    TextView               tv_sign_remind;
    // 未签到提醒
    @Bind(R.id.linear_not_sign_remind)
    LinearLayout           linear_not_sign_remind;
    // 未签到提醒文案
    @Bind(R.id.tv_not_sign_remind)
    TextView               tv_not_sign_remind;

    /**
     * 积分
     */
    // 积分信息
    @Bind(R.id.linear_personal_point_info)
    LinearLayout           linear_personal_point_info;
    // 积分规则
    @Bind(R.id.linear_personal_module_point_info_rules)
    LinearLayout           linear_personal_module_point_info_rules;
    // 用户积分
    @Bind(R.id.tv_personal_module_point_info_num)
    TextView               tv_personal_module_point_info_num;
    // 提现
    @Bind(R.id.linear_personal_module_point_info_withdraw)
    LinearLayout           linear_personal_module_point_info_withdraw;
    // 积分商城
    @Bind(R.id.linear_personal_module_point_info_store)
    LinearLayout           linear_personal_module_point_info_store;
    // 本月预估
    @Bind(R.id.tv_personal_module_point_info_estimate_this_month)
    TextView               tv_personal_module_point_info_estimate_this_month;
    // 上月预估
    @Bind(R.id.tv_personal_module_point_info_estimate_last_month)
    TextView               tv_personal_module_point_info_estimate_last_month;

    /**
     * 订单
     */
    // 我的订单
    @Bind(R.id.linear_personal_goods_status)
    LinearLayout           linear_personal_goods_status;
    // 我的订单-全部
    @Bind(R.id.linear_to_my_order)
    LinearLayout           linear_to_my_order;
    // 收藏
    @Bind(R.id.linear_to_collect)
    LinearLayout           linear_to_collect;
    // 足迹
    @Bind(R.id.linear_to_footprint)
    LinearLayout           linear_to_footprint;

    // 活动配置
    @Bind(R.id.linear_personal_center_config_act_base)
    LinearLayout           linear_personal_center_config_act_base;
    // 活动图片
    @Bind(R.id.img_personal_center_config_act)
    SuperDraweeView        img_personal_center_config_act;
    // 骨架插件
    @Bind(R.id.skeleton_root)
    LinearLayout           skeleton_root;
    // 推广工具分类
    @Bind(R.id.linear_personal_center_tk_tools_base)
    LinearLayout           linear_personal_center_tk_tools_base;
    /**
     * Grid handed to the presenter through getTkToolsGrid; the activity and tools grids below are
     * handed over the same way.
     */
    @Bind(R.id.grid_personal_center_tk_tools)
    MyGridView             grid_personal_center_tk_tools;
    // 活动分类
    @Bind(R.id.linear_personal_center_activity_base)
    LinearLayout           linear_personal_center_activity_base;
    @Bind(R.id.grid_personal_center_activity)
    MyGridView             grid_personal_center_activity;
    // 常用工具
    @Bind(R.id.linear_personal_center_tools_base)
    LinearLayout           linear_personal_center_tools_base;
    @Bind(R.id.grid_personal_center_tools)
    MyGridView             grid_personal_center_tools;


    /**
     * Returns true for every key code except KEYCODE_BACK. The event argument is ignored, so
     * key-down and key-up of one key give the same answer.
     */
    public static boolean isNotBackKey(int keyCode, KeyEvent event) {
        return keyCode != KeyEvent.KEYCODE_BACK;
    }

    /**
     * The tag goes into the arguments bundle under the key "tag"; Android keeps fragment arguments
     * across re-creation, which a constructor argument would not survive.
     */
    public static IndexPersonalCenterFragment newInstance(String tag) {
        Bundle args = new Bundle();
        args.putString("tag", tag);
        IndexPersonalCenterFragment fragment = new IndexPersonalCenterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {
        // Inflated into rootView with attachToRoot false, so container only supplies layout params
        // and the view is not added to it here.
        rootView = inflater.inflate(R.layout.fragment_index_personal_center,container,false);
        // The value is used unchanged below as the strips' height in pixels.
        int mStatusHeight = DensityUtil.getStatusBarHeight();
        // These two strips are looked up by hand, not through @Bind, so unbind never clears them
        // and they keep pointing at the old hierarchy until initView runs again.
        topBaseView = rootView.findViewById(R.id.index_personal_top_base);
        topBaseAltView = rootView.findViewById(R.id.index_personal_top_base1);
        //设置标题高度
        setTopBaseHeight(mStatusHeight);
    }

    //设置标题高度
    private void setTopBaseHeight(int mStatusHeight) {
        // One params object is built and given to both strips, so they share one instance. For
        // example, a status bar height of 72 gives both strips full width and a height of 72 px.
        RelativeLayout.LayoutParams layoutParams
                = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = mStatusHeight;

        topBaseView.setLayoutParams(layoutParams);
        topBaseAltView.setLayoutParams(layoutParams);

    }

    @Override
    protected void initData() {
        linear_personal_to_setting.setOnClickListener(this);
        presenter.initData();

        setupScrollListener();  //设置滚动监听

        // isPrepared is set before lazyLoad so its guard can pass; if the page is not yet visible
        // to the user, lazyLoad returns without doing anything.
        isPrepared = true;
        lazyLoad(); //初始化工作

    }

    //设置滚动监听
    private void setupScrollListener() {
        // Every scroll step passes the new and previous vertical offsets to ScrollGradientUtil for
        // both the status strip and the title bar, so the two change together. topBaseAltView is
        // left out and keeps its look.
        scrollPersonal.setOnScrollChangedListener(new NotifyingScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(ScrollView scrollView, int x, int y, int oldX, int oldY) {
                ScrollGradientUtil.applyGradient(getContext(), y, oldY, topBaseView);
                ScrollGradientUtil.applyGradient(getContext(), y, oldY, linear_personal_title_base);
            }
        });
    }

    @Override
    public void initPresenter() {
        presenter = new com.calvelia.shoppingguide.page.index.personal.presenter.PersonalCenterPresenterImpl(this);
    }

    @Override
    public void handleIntent(Intent intent) {
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        if (isVisibleToUser) {
            if (presenter != null) {
                presenter.refreshData();
                presenter.refreshModules();
            }
            com.calvelia.shoppingguide.util.stat.PageStatHelper.recordPageView(getContext(), "");
        }
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        if (isVisibleToUser) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isVisibleToUser) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void lazyLoad() {
        // Runs only when both flags are true: isVisibleToUser from the base class and isPrepared
        // from initData.
        if (!isVisibleToUser || !isPrepared) {
            return;
        }

        try {


            isVisibleToUser = true;
        } catch (Exception ex) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class builds the view first, and ButterKnife then fills the @Bind fields from
        // it, so those fields stay null until this line returns.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields after the base class has handled the view teardown, so the
        // getters return null until the next onCreateView.
        ButterKnife.unbind(this);
    }

    @Override
    public void onClick(View v) {
        // initData registers this listener only on the settings entry; any other id reaches
        // default and is ignored.
        switch (v.getId()) {
            case R.id.linear_personal_to_setting:
                //跳转设置页
                openSettings();
                break;
            default:
                break;
        }
    }

    private void openSettings() {
        // Builds an explicit Intent for UserSettingNewActivity and starts it through the attached
        // activity rather than through the fragment.
        Intent intent = new Intent(getActivity(), UserSettingNewActivity.class);
        getActivity().startActivity(intent);
    }

    @Override
    public Activity hostActivity() {
        return activity;
    }

    @Override
    public Fragment asFragment() {
        return this;
    }

    @Override
    public ImageView getUserLogo() {
        return img_personal_user_logo;
    }

    @Override
    public TextView getLoginRegisterText() {
        return tv_personal_login_register;
    }

    @Override
    public RelativeLayout getSignBase() {
        return relative_sign_base;
    }

    @Override
    public TextView getSignRemindText() {
        return tv_sign_remind;
    }

    @Override
    public LinearLayout getSignInLayout() {
        return linear_personal_sign_in;
    }

    @Override
    public LinearLayout getNotSignRemindLayout() {
        return linear_not_sign_remind;
    }

    @Override
    public TextView getNotSignRemindText() {
        return tv_not_sign_remind;
    }

    @Override
    public LinearLayout getPointInfoLayout() {
        return linear_personal_point_info;
    }

    @Override
    public LinearLayout getPointRulesLayout() {
        return linear_personal_module_point_info_rules;
    }

    @Override
    public TextView getPointNumText() {
        return tv_personal_module_point_info_num;
    }

    @Override
    public LinearLayout getPointWithdrawLayout() {
        return linear_personal_module_point_info_withdraw;
    }

    @Override
    public LinearLayout getPointStoreLayout() {
        return linear_personal_module_point_info_store;
    }

    @Override
    public TextView getEstimateLastMonthText() {
        return tv_personal_module_point_info_estimate_last_month;
    }

    @Override
    public TextView getEstimateThisMonthText() {
        return tv_personal_module_point_info_estimate_this_month;
    }

    @Override
    public LinearLayout getGoodsStatusLayout() {
        return linear_personal_goods_status;
    }

    @Override
    public LinearLayout getMyOrderLayout() {
        return linear_to_my_order;
    }

    @Override
    public LinearLayout getCollectLayout() {
        return linear_to_collect;
    }

    @Override
    public LinearLayout getFootprintLayout() {
        return linear_to_footprint;
    }

    @Override
    public LinearLayout getConfigActLayout() {
        return linear_personal_center_config_act_base;
    }

    @Override
    public SuperDraweeView getConfigActImage() {
        return img_personal_center_config_act;
    }

    @Override
    public LinearLayout getSkeletonRoot() {
        return skeleton_root;
    }

    @Override
    public LinearLayout getTkToolsBase() {
        return linear_personal_center_tk_tools_base;
    }

    @Override
    public MyGridView getTkToolsGrid() {
        return grid_personal_center_tk_tools;
    }

    @Override
    public LinearLayout getActivityBase() {
        return linear_personal_center_activity_base;
    }

    @Override
    public MyGridView getActivityGrid() {
        return grid_personal_center_activity;
    }

    @Override
    public LinearLayout getToolsBase() {
        return linear_personal_center_tools_base;
    }

    @Override
    public MyGridView getToolsGrid() {
        return grid_personal_center_tools;
    }
}
