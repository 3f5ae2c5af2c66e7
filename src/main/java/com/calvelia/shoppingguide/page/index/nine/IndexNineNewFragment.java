/*
 * Shows a home page tab built from a navigation list, a tab strip and a pager, and lets
 * IndexNinePresenter fill them. initView inflates the layout and finds the views that have no
 * annotation. initData adds the tab strip, ties pull-to-refresh to the app bar's scroll offset and
 * then calls lazyLoad. lazyLoad starts the first load only when the fragment is visible and
 * prepared and the pager has no adapter yet. The NineNewView getters hand the views to the
 * presenter, and refresh gestures and push intents are forwarded to it.
 */
package com.calvelia.shoppingguide.page.index.nine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dataoke.shoppingguide.app321783.R;
import com.calvelia.shoppingguide.page.index.nine.presenter.IndexNinePresenter;
import com.calvelia.shoppingguide.ui.fragment.base.BaseChildFragment;
import com.calvelia.shoppingguide.ui.widget.HackyViewPager;
import com.calvelia.shoppingguide.ui.widget.tablayout.CustomTabLayout;
import com.calvelia.shoppingguide.util.common.DensityUtil;
import com.calvelia.shoppingguide.util.common.LogUtil;
import com.calvelia.shoppingguide.util.net.NetSettingHelper;
import com.calvelia.shoppingguide.util.stat.PageStatHelper;
import com.dtk.lib_base.entity.IntentDataBean;

/**
 * 首页-九块九特卖
 */
public class IndexNineNewFragment extends BaseChildFragment implements View.OnClickListener, OnRefreshListener, NineNewView {

    /**
     * Annotated fields are filled by IndexNineNewFragment$$ViewBinder and reset to null by
     * ButterKnife.unbind in onDestroyView. The plain fields below are looked up by hand from
     * rootView instead.
     */
    @Bind(R.id.recycler_nine_new_top_navigation)
    RecyclerView recyclerNineNewNavigation;

    @Bind(R.id.tab)
    FrameLayout indicatorBase;

    @Bind(R.id.viewpager)
    HackyViewPager viewpager;
    /*顶部*/
    private LinearLayout topBase;

    /**
     * Found inside the indicator layout that initData inflates, so it stays null until initData
     * has run.
     */
    private CustomTabLayout tabLayout;

    @Bind(R.id.linear_loading)
    LinearLayout linearLoading;

    @Bind(R.id.linear_net_error_reload)
    LinearLayout linearErrorReload;

    @Bind(R.id.tv_net_error_go_net_setting)
    TextView tvNetErrorGoNetSetting;

    @Bind(R.id.btn_net_error_reload)
    Button btnErrorReload;

    /*浮标按钮*/
    private RelativeLayout relativeFloatBtn;
    /**
     * The float button views come from rootView in initData and are read only through the getters.
     * They are null before initData.
     */
    private LinearLayout linearFloatBtnNum, linearFloatBtnToTop;
    private TextView tvFloatBtnNumCurrent, tvFloatBtnNumTotal;

    /*Presenter*/
    private IndexNinePresenter presenter;
    /*下拉刷新*/
    public SwipeToLoadLayout swipeToLoadLayout;
    /*v4Appbar嵌套*/
    public CoordinatorLayout coordinatorLayout;
    public AppBarLayout appBarLayout;

    /**
     * Set from a push intent in handleIntent. hasPendingJump is true only between storing the URL
     * and handing it to the presenter.
     */
    private String jumpUrl = "";
    private boolean hasPendingJump = false;

    /**
     * Static, so every instance of this fragment shares it. It holds the last offset the app bar
     * reported: 0 when fully expanded and negative as it collapses.
     */
    public static int verticalOffset = 0;

    /**
     * Stores the tag under the argument key "tag"; no code in this class reads that key back.
     */
    public static IndexNineNewFragment newInstance(String tag) {
        Bundle args = new Bundle();
        args.putString("tag", tag);
        IndexNineNewFragment fragment = new IndexNineNewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns true for every key code except KEYCODE_BACK; the event argument is not consulted.
     */
    public static boolean isNotBackKey(int keyCode, KeyEvent event) {
        return keyCode != KeyEvent.KEYCODE_BACK;
    }

    /*浮标类型状态*/
    public LinearLayout getLinearFloatBtnNum() {
        return linearFloatBtnNum;
    }

    /*浮标*/
    public RelativeLayout getRelativeFloatBtn() {
        return relativeFloatBtn;
    }

    /*浮标类型状态*/
    public LinearLayout getLinearFloatBtnToTop() {
        return linearFloatBtnToTop;
    }

    /*去设置网络*/
    public void bindNetSettingClick() {
        // Needs tvNetErrorGoNetSetting already bound, which is why it runs at the end of initData.
        // A click passes the hosting activity to NetSettingHelper.openNetSetting.
        tvNetErrorGoNetSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NetSettingHelper.openNetSetting(getActivity());
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Unbinding after the base teardown nulls the seven annotated fields. Until the view is
        // rebuilt, the getters for them return null.
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Records a page view, with an empty page name, each time the fragment becomes visible.
        PageStatHelper.recordPageView(getContext(), "");
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        if (isLoaded) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Runs before initData, which reads rootView, swipeToLoadLayout and appBarLayout set here.
     * Those three views are found by id rather than by annotation.
     */
    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        rootView = inflater.inflate(R.layout.fragment_index_nine_new, container, false);
        topBase = (LinearLayout) rootView.findViewById(R.id.index_nine_top_base);
        // 设置布局顶距状态栏
        int statusBar = DensityUtil.getStatusBarHeight();
        // Pads only the top by the status bar height, so the top content sits below the status
        // bar. A height of 72 gives padding 0, 72, 0, 0.
        topBase.setPadding(0, statusBar, 0, 0);

        swipeToLoadLayout = (SwipeToLoadLayout) rootView.findViewById(R.id.swipeToLoadLayout);
        coordinatorLayout = (CoordinatorLayout) rootView.findViewById(R.id.coordinatorLayout);
        appBarLayout = (AppBarLayout) rootView.findViewById(R.id.app_bar_layout);
    }

    @Override
    protected void initData() {
        // Inflating against indicatorBase with attachToRoot false gives the tab view layout params
        // from that parent, and addView then attaches it.
        indicatorBase.addView(
                LayoutInflater.from(getActivity()).inflate(
                        R.layout.layout_indicator_tab_nine_new,
                        indicatorBase,
                        false
                )
        );
        // Must follow addView, because the tab view is not under indicatorBase before it.
        tabLayout = (CustomTabLayout) indicatorBase.findViewById(R.id.custom_smart_text_tab);
        tabLayout.setTabTextSize(14.0F, 14.0F);
        tabLayout.setScrollOffset(5);

        swipeToLoadLayout.setOnRefreshListener(this);
        // Refresh starts disabled and is switched on only by the offset listener below. A pull
        // therefore cannot start before the app bar reports that it is expanded.
        swipeToLoadLayout.setRefreshEnabled(false);

        relativeFloatBtn = (RelativeLayout) rootView.findViewById(R.id.relative_float_btn);
        linearFloatBtnNum = (LinearLayout) rootView.findViewById(R.id.linear_float_btn_num);
        linearFloatBtnToTop = (LinearLayout) rootView.findViewById(R.id.linear_float_btn_to_top);
        tvFloatBtnNumCurrent = (TextView) rootView.findViewById(R.id.tv_float_btn_num_current);
        tvFloatBtnNumTotal = (TextView) rootView.findViewById(R.id.tv_float_btn_num_total);

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                // 仅在AppBarLayout完全展开时允许下拉刷新
                verticalOffset = offset;
                // An offset of 0 (fully expanded) enables refresh. An offset of -30 after
                // scrolling up disables it, so pulling down first opens the app bar before a
                // refresh can trigger.
                if (verticalOffset >= 0) {
                    swipeToLoadLayout.setRefreshEnabled(true);
                } else {
                    swipeToLoadLayout.setRefreshEnabled(false);
                }
            }
        });

        // isPrepared must be true before lazyLoad, which does nothing while it is false. lazyLoad
        // also checks isVisibleToUser, so a fragment that is not yet visible loads nothing here.
        isPrepared = true;
        lazyLoad();
        bindNetSettingClick();
    }

    @Override
    protected void initPresenter() {
        // The presenter receives this fragment as its NineNewView and reaches the views through
        // the getters below.
        presenter = new IndexNinePresenter(this);
    }

    @Override
    public void handleIntent(Intent intent) {

        LogUtil.log("IndexNineNewFragment---onNewIntent--push--intent-->" + intent);

        String intentFromType = intent.getStringExtra("INTENT_FROM_TYPE");
        IntentDataBean mIntentDataBean = (IntentDataBean) intent.getSerializableExtra("intentBean");

        LogUtil.log("IndexNineNewFragment--onNewIntent-push-intent_from_type-->" + intentFromType);

        if (intentFromType != null && mIntentDataBean != null) {
            jumpUrl = mIntentDataBean.getUrl();
            hasPendingJump = true;
            LogUtil.log("IndexNineNewFragment--onNewIntent-push-jumpPage-->" + jumpUrl);

            if (hasPendingJump) {
                presenter.handlePushJump(jumpUrl);
                // Clearing the flag right after the hand-off keeps the stored URL from being
                // passed on again.
                hasPendingJump = false;
            }
        }
    }

    /**
     * Three conditions gate the load: visible, prepared, and a pager without an adapter. The
     * adapter check stops repeated visibility changes from requesting data again once the
     * presenter has set up the pager.
     */
    @Override
    protected void lazyLoad() {
        if (isVisibleToUser && isPrepared) {
            try {
                if (viewpager.getAdapter() == null) { /*需添加这个判断，否则会多次联网请求*/
                    // NineGatherGoodsListActivity passes the same code 70002 for its first load,
                    // while its refresh passes 70001.
                    presenter.loadData(70002);
                }
            } catch (Exception e) {

            }
        }
    }

    @Override
    public Activity getHostActivity() {
        // Returns the base class's activity field rather than calling getActivity().
        return activity;
    }

    @Override
    public android.support.v4.app.FragmentManager getHostFragment() {
        // Using the child manager means the fragments the presenter adds live inside this fragment
        // and are torn down with it.
        return getChildFragmentManager();
    }

    @Override
    public RecyclerView getNavigationRecycler() {
        // The NineNewView getters return the fields as they are at the moment of the call: bound
        // views are null before binding or after onDestroyView, and tabLayout is null before
        // initData.
        return recyclerNineNewNavigation;
    }

    @Override
    public AppBarLayout getAppBarLayout() {
        return appBarLayout;
    }

    @Override
    public FrameLayout getIndicatorBase() {
        return indicatorBase;
    }

    @Override
    public SwipeToLoadLayout getSwipeLayout() {
        return swipeToLoadLayout;
    }

    @Override
    public CustomTabLayout getTabLayout() {
        return tabLayout;
    }

    @Override
    public LinearLayout getLoadingLayout() {
        return linearLoading;
    }

    @Override
    public ViewPager getViewPager() {
        return viewpager;
    }

    @Override
    public LinearLayout getErrorReloadLayout() {
        return linearErrorReload;
    }

    @Override
    public Button getErrorReloadButton() {
        return btnErrorReload;
    }

    @Override
    public void onRefresh() {
        // SwipeToLoadLayout calls this only while refresh is enabled, that is while the app bar
        // offset is 0 or above. The whole reload is delegated to the presenter.
        presenter.refresh();
    }

}
