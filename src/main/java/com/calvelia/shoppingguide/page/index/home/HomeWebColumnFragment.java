/*
 * A home tab page that shows a web column in an ExtendedWebView inside a pull-to-refresh layout,
 * with loading and network-error panels. WebColumnPresenterImpl does the loading and reaches the
 * screen through the HomeWebColumnView getters. initData reads the column parameter, wires
 * refresh, initializes the presenter and marks the view ready before calling loadData. loadData
 * hides two floating views owned by IndexHomeNewFragment and starts the load only once per
 * instance. Pull-to-refresh calls load again directly.
 */
package com.calvelia.shoppingguide.page.index.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.dataoke.shoppingguide.app321783.R;
import com.calvelia.shoppingguide.page.index.home.presenter.WebColumnPresenter;
import com.calvelia.shoppingguide.page.index.home.presenter.WebColumnPresenterImpl;
import com.calvelia.shoppingguide.page.index.home.view.ExtendedWebView;
import com.calvelia.shoppingguide.ui.fragment.base.BaseFragment;
import com.calvelia.shoppingguide.util.net.NetSettingHelper;

public class HomeWebColumnFragment extends BaseFragment
        implements OnRefreshListener, OnItemClickListener, HomeWebColumnView {

    @Bind(R.id.linear_net_error_reload) LinearLayout linearErrorReload;
    @Bind(R.id.btn_net_error_reload) Button btnErrorReload;
    @Bind(R.id.linear_loading) LinearLayout linearLoading;
    @Bind(R.id.tv_net_error_go_net_setting) TextView tvNetErrorGoNetSetting;
    @Bind(R.id.linear_left_back) LinearLayout linear_left_back;
    @Bind(R.id.swipe_target) ExtendedWebView webviewColumn;
    @Bind(R.id.swipeToLoadLayout) SwipeToLoadLayout mSwipeToLoadLayout;
    private WebColumnPresenter presenter;
    /**
     * Makes the visibility-driven load happen once per instance; onRefresh does not check or
     * change it.
     */
    private boolean isDataLoaded = false;
    /**
     * Holds the PAGE_STR_PARAM1 argument as stored by newInstance, returned to the presenter by
     * getColumnParam.
     */
    String columnParam;

    /**
     * create
     */
    public static HomeWebColumnFragment newInstance(String pageName, String columnParam, int pageIndex) {
        Bundle bundle = new Bundle();
        // The "" + prefix turns a null argument into the string "null", so getArguments here never
        // yields null for these two keys.
        bundle.putString("page_name", "" + pageName);
        bundle.putString("PAGE_STR_PARAM1", "" + columnParam);
        bundle.putInt("page_index", pageIndex);
        HomeWebColumnFragment homeWebColumnFragment = new HomeWebColumnFragment();
        homeWebColumnFragment.setArgumentBundle(bundle);
        return homeWebColumnFragment;
    }

    // 去联网
    public void bindNetErrorListener() {
        tvNetErrorGoNetSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NetSettingHelper.openNetSetting(getBaseActivity());
            }
        });
    }

    @Override
    protected void loadData() {
        if (isVisibleToUser && isViewReady) {

            try {
                // Hides the parent's floating views whenever this page loads while visible. Any
                // exception, for example when those views are not available, is ignored so loading
                // still goes ahead.
                IndexHomeNewFragment.getDragFloatView().setVisibility(View.GONE);
                IndexHomeNewFragment.getFloatBtnBase().setVisibility(View.GONE);
            } catch (Exception e) {
            }

            // The flag is set only after load is called, so a load that throws leaves it false and
            // a later call tries again.
            if (!isDataLoaded) {
                presenter.load();
                isDataLoaded = true;
            }
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        if (isFragmentVisible) {
        }
    }

    @Override
    protected void inflateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_home_web_column, container, false);
    }

    @Override
    protected void initData() {
        // A failure while reading the argument leaves columnParam null.
        try {
            columnParam = getArgumentBundle().getString("PAGE_STR_PARAM1");
        } catch (Exception ex) {
        }
        mSwipeToLoadLayout.setOnRefreshListener(this);
        // The presenter is initialized before the view is marked ready, so the first load runs
        // against an initialized presenter.
        presenter.initialize();
        // INVISIBLE hides the back control but keeps the space it takes in the layout.
        linear_left_back.setVisibility(View.INVISIBLE);
        // 准备工作完毕
        isViewReady = true;
        // isViewReady is set just above this call, so the load can start here if the page is
        // already visible.
        loadData();
        // 去联网
        bindNetErrorListener();
    }

    @Override
    public void initPresenter() {
        // The presenter gets this fragment as its HomeWebColumnView.
        presenter = new WebColumnPresenterImpl(this);
    }

    @Override
    public void handleNewIntent(Intent intent) {

    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    /**
     * Banner item clicks are ignored.
     */
    @Override
    public void onItemClick(int position) {

    }

    @Override
    public Activity getHostActivity() {
        return activity;
    }

    @Override
    public SwipeToLoadLayout getRefreshLayout() {
        return mSwipeToLoadLayout;
    }

    @Override
    public ExtendedWebView getWebView() {
        return webviewColumn;
    }

    @Override
    public String getColumnParam() {
        return columnParam;
    }

    @Override
    public LinearLayout getLoadingLayout() {
        return linearLoading;
    }

    @Override
    public LinearLayout getErrorLayout() {
        return linearErrorReload;
    }

    @Override
    public Button getErrorButton() {
        return btnErrorReload;
    }


    /**
     * Reloads on every pull, regardless of isDataLoaded.
     */
    @Override
    public void onRefresh() {
        presenter.load();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Binding follows the base class's inflation so the ids exist in the returned view.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

}
