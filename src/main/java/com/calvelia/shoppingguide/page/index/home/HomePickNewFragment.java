/*
 * A home tab page that shows a two-column staggered RecyclerView inside a pull-to-refresh layout,
 * plus a network-error panel. Loading and most screen logic sit in HomePickPresenter, which
 * reaches the screen through the HomePickView getters here. Some getters return this fragment's
 * own bound views; the rest forward to static getters on IndexHomeNewFragment. The expected flow
 * is newInstance storing the arguments, onCreateView binding the views, and initData reading the
 * arguments, setting up the list, marking the view ready and calling loadData. loadData does
 * nothing until the page is both visible and ready. The visibility callbacks send stats events
 * built from the same arguments.
 */
package com.calvelia.shoppingguide.page.index.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dataoke.shoppingguide.app321783.R;
import com.calvelia.shoppingguide.page.index.aindex.IndexActivity;
import com.calvelia.shoppingguide.page.index.home.presenter.HomePickPresenter;
import com.calvelia.shoppingguide.page.index.home.util.HomePickSpaceItemDecoration;
import com.calvelia.shoppingguide.ui.fragment.base.BaseFragment;
import com.calvelia.shoppingguide.util.common.LogUtil;
import com.calvelia.shoppingguide.util.net.NetSettingHelper;
import com.calvelia.shoppingguide.util.stat.PageStatHelper;
import com.calvelia.shoppingguide.util.stat.analytics.event.EventTracker;
import com.dtk.lib_base.entity.IntentDataBean;

/**
 * The ViewPager and AdapterView callbacks required by these interfaces have empty bodies. Only
 * OnRefreshListener and the HomePickView getters do work.
 */
public class HomePickNewFragment extends BaseFragment
        implements ViewPager.OnPageChangeListener, AdapterView.OnItemClickListener, OnRefreshListener, HomePickView {

    /**
     * These views are filled by ButterKnife.bind in onCreateView and nulled by unbind in
     * onDestroyView, so they may only be used while the view exists.
     */
    @Bind(R.id.tab_bar) LinearLayout tab_bar;
    @Bind(R.id.v_home_pick_bac) View vHomePickBac;
    @Bind(R.id.linear_net_error_reload) LinearLayout linearErrorReload;
    @Bind(R.id.btn_net_error_reload) Button btnErrorReload;
    @Bind(R.id.tv_net_error_go_net_setting) TextView tvNetErrorGoNetSetting;
    @Bind(R.id.swipe_target) RecyclerView recyclerNewsArrival;
    @Bind(R.id.swipeToLoadLayout) SwipeToLoadLayout mSwipeToLoadLayout;
    @Bind(R.id.relative_home_title_find) RelativeLayout relative_home_title_find;
    @Bind(R.id.tv_home_title_find) TextView tv_home_title_find;
    @Bind(R.id.v_home_title_find) View v_home_title_find;
    @Bind(R.id.relative_home_title_picked) RelativeLayout relative_home_title_picked;
    @Bind(R.id.tv_home_title_picked) TextView tv_home_title_picked;
    @Bind(R.id.v_home_title_picked) View v_home_title_picked;

    private String pageName;
    private String pageId;
    /**
     * Defaults to 1 when the argument is absent. Stats events send this value plus one, while
     * recordPageDetail sends it unchanged.
     */
    private int pageIndex;
    private String pageFromStat = "";
    private boolean isOtherBuyTimerStarted = false;
    /**
     * Set true in onVisible and loadData and false in onInvisible; in this class it is only read
     * by the log lines.
     */
    private boolean isShowTop = false;
    private boolean isPickLoaded = false;
    private HomePickPresenter presenter;
    /**
     * Built from pageFromStat and the page index plus one, both in initData and in onVisible.
     */
    private String pageStatKey = "";

    /**
     * Kept in a field so loadData can ask for the last visible positions and the presenter can get
     * it through getLayoutManager.
     */
    private StaggeredGridLayoutManager layoutManager;

    /**
     * create
     */
    public static HomePickNewFragment newInstance(String pageName, String pageId, int pageIndex, String pageFromStat) {
        // These keys are read back in initData and again in onVisible, so renaming one here means
        // renaming it there too.
        Bundle bundle = new Bundle();
        bundle.putString("page_name", pageName);
        bundle.putString("page_id", pageId);
        bundle.putInt("page_index", pageIndex);
        bundle.putString("page_from_stat", pageFromStat);
        HomePickNewFragment homePickNewFragment = new HomePickNewFragment();
        homePickNewFragment.setArgumentBundle(bundle);
        return homePickNewFragment;
    }

    // 去联网
    public void bindNetErrorListener() {
        // Only the "go to network settings" text gets a listener in this class; tapping it opens
        // the system network settings from the host activity.
        tvNetErrorGoNetSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NetSettingHelper.openNetSetting(getBaseActivity());
            }
        });
    }

    @Override
    protected void inflateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the inflated view is returned and attached by the fragment
        // machinery, not added to the container here.
        contentView = inflater.inflate(R.layout.fragment_home_pick, container, false);
    }

    @Override
    public void initPresenter() {
        // The presenter gets this fragment as its HomePickView and calls back into the getters
        // below.
        presenter = new HomePickPresenter(this);
    }

    @Override
    public void handleNewIntent(Intent intent) {
        LogUtil.log("HomePickNewFragment----->" + intent);
        LogUtil.log("HomePickNewFragment---onNewIntent--push--intent-->" + intent);
        String intent_from_type = intent.getStringExtra("INTENT_FROM_TYPE");
        IntentDataBean intentBean = (IntentDataBean) intent.getSerializableExtra("intentBean");
        LogUtil.log("HomePickNewFragment--onNewIntent-push-intent_from_type-->" + intent_from_type);
        // Acts only when both extras are present. The jump type is read but only logged; the URL
        // is stored in the presenter's static pendingUrl before openUrl is called with it.
        if (intent_from_type != null && intentBean != null) {
            int jumpType = intentBean.getType();
            String jumpValue = intentBean.getUrl();
            LogUtil.log("HomePickNewFragment--onNewIntent-push-jumpType-->" + jumpType);
            LogUtil.log("HomePickNewFragment--onNewIntent-push-jumpValue-->" + jumpValue);
            HomePickPresenter.pendingUrl = jumpValue;
            presenter.openUrl(jumpValue);
        }
    }

    @Override
    protected void initData() {

        pageName = getArgumentBundle().getString("page_name");
        pageId = getArgumentBundle().getString("page_id");
        pageIndex = getArgumentBundle().getInt("page_index", 1);
        // Missing arguments fall back to 1 for the index and "" for the stats source.
        pageFromStat = getArgumentBundle().getString("page_from_stat", "");
        // The expression is evaluated left to right, so the integer sum comes first: pageIndex 0
        // gives "1", not "01".
        pageStatKey = EventTracker.buildSourcePath(false, pageFromStat, pageIndex + 1 + "");
        // Any exception from tracking is swallowed, so a stats failure cannot stop the list setup
        // below.
        try {
            EventTracker.trackEvent(getHostActivity().getApplicationContext(), "click", pageIndex + 1 + "", pageFromStat, "normal", null);
        } catch (Exception e) {
        }

        recyclerNewsArrival.setHasFixedSize(true);

        // Two vertical spans, so findLastVisibleItemPositions returns one position per column, two
        // in all.
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerNewsArrival.setLayoutManager(layoutManager);
        // The decoration receives the application context and a spacing value of 8.
        recyclerNewsArrival.addItemDecoration(new HomePickSpaceItemDecoration(getBaseActivity().getApplicationContext(), 8));

        // 准备工作完毕
        isViewReady = true;
        // isViewReady is set just above this call on purpose: loadData checks it and would return
        // without loading if it were still false.
        loadData();

        // The refresh listener is attached after the first load, so pull-to-refresh only starts
        // working once setup is done.
        mSwipeToLoadLayout.setOnRefreshListener(this);

        // 去联网
        bindNetErrorListener();

    }


    @Override
    public void onResume() {
        super.onResume();
        LogUtil.log("IndexTodayNewsArrivalFragment_onResume-" + "isShowTop-isOtherBuyTimerStart-->" + isShowTop + "_" + isOtherBuyTimerStarted);
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.log("IndexTodayNewsArrivalFragment_onPause-" + "isShowTop-isOtherBuyTimerStart-->" + isShowTop + "_" + isOtherBuyTimerStarted);
    }

    @Override
    public void onDestroy() {
        // The presenter is destroyed before super.onDestroy runs.
        presenter.destroy();
        super.onDestroy();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        LogUtil.log("IndexTodayNewsArrivalFragment_onVisible-" + "isShowTop-isOtherBuyTimerStart-->" + isShowTop + "_" + isOtherBuyTimerStarted);
        // With no activity attached, nothing is tracked and isShowTop stays unchanged.
        if (activity != null) {
            isShowTop = true;
            // pageId is still null if onVisible runs before initData has filled the fields, so the
            // arguments are read here in the same way to keep the stats values valid.
            if (pageId == null) {
                pageName = getArgumentBundle().getString("page_name");
                pageId = getArgumentBundle().getString("page_id");
                pageIndex = getArgumentBundle().getInt("page_index", 1);
                pageFromStat = getArgumentBundle().getString("page_from_stat", "");
                pageStatKey = EventTracker.buildSourcePath(false, pageFromStat, pageIndex + 1 + "");
            }
            // Unlike the same call in initData, this one is not wrapped in try/catch, so an
            // exception here reaches the caller.
            EventTracker.trackEvent(getHostActivity().getApplicationContext(), "click", pageIndex + 1 + "", pageFromStat, "normal", null);
            PageStatHelper.recordPageView(getPageContext(), pageName);
            // Uses pageIndex without the plus one used by trackEvent.
            PageStatHelper.recordPageDetail(getPageContext(), pageIndex + "", "", pageName, pageId);
        }
    }

    @Override
    protected void onInvisible() {
        LogUtil.log("IndexTodayNewsArrivalFragment_onInvisible-" + "isShowTop-isOtherBuyTimerStart-->" + isShowTop + "_" + isOtherBuyTimerStarted);
        super.onInvisible();
        isShowTop = false;
        if (isFragmentVisible && activity != null) {
        }
    }

    @Override
    protected void loadData() {
        // Both flags must hold. A page that is visible but has no views yet, or one with views
        // that is hidden, loads nothing.
        if (isVisibleToUser && isViewReady) {
            // loadPage(1) always runs first. Then a list with no adapter yet gets a full
            // refreshData, and a list that already has one gets loadPage for the second column's
            // last visible position.
            presenter.loadPage(1);

            isOtherBuyTimerStarted = true;
            isPickLoaded = true;
            isShowTop = true;

            if (recyclerNewsArrival.getAdapter() == null) {
                presenter.refreshData();
            } else {
                int[] mVisiblePos = new int[2];
                // The array passed in is filled and returned, one entry per span. If the columns
                // end at positions 9 and 10, loadPage(10) is called.
                int[] mVisiblePosition = layoutManager.findLastVisibleItemPositions(mVisiblePos);
                presenter.loadPage(mVisiblePosition[1]);
            }
        }
    }

    /**
     * Page-change events from a ViewPager are accepted but ignored.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Item clicks from an AdapterView are ignored.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }


    @Override
    public Activity getHostActivity() {
        return activity;
    }

    @Override
    public LinearLayout getTabBar() {
        return tab_bar;
    }

    @Override
    public View getBannerBackground() {
        // These getters forward to static methods of IndexHomeNewFragment, so the presenter
        // receives whatever views that class holds at call time, not views owned by this fragment.
        return IndexHomeNewFragment.getBannerBackground();
    }

    @Override
    public View getNorBackground() {
        return IndexHomeNewFragment.getNorBackground();
    }

    @Override
    public View getPickFixationBase1() {
        return IndexHomeNewFragment.getPickFixationBase1();
    }

    @Override
    public View getPickFixationBase2() {
        return IndexHomeNewFragment.getPickFixationBase2();
    }

    @Override
    public View getPickBackground() {
        return vHomePickBac;
    }

    @Override
    public View getNewsArrivalView() {
        return recyclerNewsArrival;
    }

    @Override
    public View getSnapTopLine() {
        return IndexHomeNewFragment.getSnapTopLine();
    }

    @Override
    public View getSnapBottomLine() {
        return IndexHomeNewFragment.getSnapBottomLine();
    }

    @Override
    public RecyclerView getNewsArrivalRecycler() {
        return recyclerNewsArrival;
    }

    @Override
    public SwipeToLoadLayout getRefreshLayout() {
        return mSwipeToLoadLayout;
    }

    @Override
    public boolean isCategoryOpen() {
        // Reads a static flag on IndexHomeNewFragment instead of state held here.
        return IndexHomeNewFragment.categoryOpen;
    }

    @Override
    public LinearLayout getDragFloatView() {
        return IndexHomeNewFragment.getDragFloatView();
    }

    @Override
    public RelativeLayout getFloatBtnBase() {
        return IndexHomeNewFragment.getFloatBtnBase();
    }

    @Override
    public LinearLayout getFloatNumBase() {
        return IndexHomeNewFragment.getFloatNumBase();
    }

    @Override
    public TextView getFloatNumCurrent() {
        return IndexHomeNewFragment.getFloatNumCurrent();
    }

    @Override
    public TextView getFloatNumTotal() {
        return IndexHomeNewFragment.getFloatNumTotal();
    }

    @Override
    public LinearLayout getFloatToTopBase() {
        return IndexHomeNewFragment.getFloatToTopBase();
    }

    @Override
    public RelativeLayout getFindTitleLayout() {
        return relative_home_title_find;
    }

    @Override
    public TextView getFindTitleText() {
        return tv_home_title_find;
    }

    @Override
    public View getFindTitleIndicator() {
        return v_home_title_find;
    }

    @Override
    public RelativeLayout getPickedTitleLayout() {
        return relative_home_title_picked;
    }

    @Override
    public TextView getPickedTitleText() {
        return tv_home_title_picked;
    }

    @Override
    public View getPickedTitleIndicator() {
        return v_home_title_picked;
    }

    @Override
    public StaggeredGridLayoutManager getLayoutManager() {
        return layoutManager;
    }

    /**
     * Refreshes the parent home screen first, then clears pendingUrl to "" before refreshData
     * reloads this list.
     */
    @Override
    public void onRefresh() {
        IndexHomeNewFragment.refreshHome();

        HomePickPresenter.pendingUrl = "";
        presenter.refreshData();

        // The cast throws ClassCastException unless the host is an IndexActivity, so this fragment
        // must only be shown inside it for pull-to-refresh to work.
        IndexActivity indexActivity = (IndexActivity) getBaseActivity();
        indexActivity.resetHomeState();
        indexActivity.updateStatusBar();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The base class inflates the content view first; binding must come after that so the ids
        // can be found.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding after the base teardown nulls every bound field; any later callback that
        // touches them sees null.
        ButterKnife.unbind(this);
    }

}
