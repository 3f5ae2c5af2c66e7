/*
 * Hosts a list screen whose data and editing controls are driven by CollectPresenterImpl. initView
 * inflates the layout and pads the top bar by the status bar height, onCreateView binds the
 * widgets, and initData wires the refresh listener and the login button before starting the
 * presenter. The presenter reaches every widget through the CollectView getters and is asked to
 * load data with a code: 70002 once at start, then 70001 each time the fragment becomes visible
 * and on each pull-to-refresh. The first time the fragment becomes visible, it opens the login
 * page if the user is not logged in.
 */
package com.calvelia.shoppingguide.page.index.favorite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dataoke.shoppingguide.app321783.R;
import com.calvelia.shoppingguide.page.favorite.CollectView;
import com.calvelia.shoppingguide.page.favorite.presenter.CollectPresenter;
import com.calvelia.shoppingguide.page.favorite.presenter.CollectPresenterImpl;
import com.calvelia.shoppingguide.page.personal.login.UserLoginActivity;
import com.calvelia.shoppingguide.ui.fragment.base.BaseChildFragment;
import com.calvelia.shoppingguide.util.common.LoginChecker;
import com.calvelia.shoppingguide.util.stat.PageStatHelper;
import com.calvelia.shoppingguide.util.common.DensityUtil;
import com.calvelia.shoppingguide.util.common.LogUtil;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Serves three roles: the view for the presenter, its own click listener, and the refresh listener
 * of the swipe layout.
 */
public class IndexCollectFragment extends BaseChildFragment
        implements View.OnClickListener,
        OnRefreshListener, CollectView {
    private LinearLayout linearTopBase;

    // data
    private String title = "Title";
    /**
     * Set by the first login check whatever its outcome, so the login page opens at most once per
     * fragment instance.
     */
    private boolean loginChecked = false;

    // presenter
    protected CompositeDisposable compositeDisposable;
    /**
     * Created in initPresenter and used from initData, onVisible and onRefresh, so it must exist
     * before any of them runs.
     */
    private CollectPresenter presenter;

    // widget
    @Bind(R.id.relative_float_btn)
    RelativeLayout relativeFloatBtn;
    @Bind(R.id.linear_float_btn_to_top)
    LinearLayout linearFloatBtnToTop;
    @Bind(R.id.linear_float_btn_num)
    LinearLayout linearFloatBtnNum;
    @Bind(R.id.tv_float_btn_num_current)
    TextView tvFloatBtnNumCurrent;
    @Bind(R.id.tv_float_btn_num_total)
    TextView tvFloatBtnNumTotal;
    @Bind(R.id.tv_goods_list_title)
    TextView tvGoodsListTitle;
    @Bind(R.id.swipe_target)
    RecyclerView recyclerGoodsList;
    @Bind(R.id.swipeToLoadLayout)
    SwipeToLoadLayout mSwipeToLoadLayout;
    @Bind(R.id.linear_net_error_reload)
    LinearLayout linearErrorReload;
    @Bind(R.id.tv_net_error_go_net_setting)
    TextView tvNetErrorGoNetSetting;
    @Bind(R.id.btn_net_error_reload)
    Button btnErrorReload;
    @Bind(R.id.linear_loading)
    LinearLayout linearLoading;
    @Bind(R.id.custom_dialog_progress_message)
    TextView tvLoadingMessage;
    @Bind(R.id.linear_left_back)
    LinearLayout linearLeftBack;
    @Bind(R.id.linear_collect_manage)
    LinearLayout linear_collect_manage;
    @Bind(R.id.tv_collect_manage)
    TextView tv_collect_manage;
    @Bind(R.id.linear_invalid_base)
    LinearLayout linear_invalid_base;
    @Bind(R.id.linear_invalid_cbx)
    LinearLayout linear_invalid_cbx;
    @Bind(R.id.checkbox_collect_invalid)
    CheckBox checkbox_collect_invalid;
    @Bind(R.id.tv_collect_invalid_remind)
    TextView tv_collect_invalid_remind;
    @Bind(R.id.tv_collect_invalid_bracket1)
    TextView tv_collect_invalid_bracket1;
    @Bind(R.id.tv_collect_invalid_num)
    TextView tv_collect_invalid_num;
    @Bind(R.id.tv_collect_invalid_bracket2)
    TextView tv_collect_invalid_bracket2;
    @Bind(R.id.linear_all_base)
    LinearLayout linear_all_base;
    @Bind(R.id.linear_all_cbx)
    LinearLayout linear_all_cbx;
    @Bind(R.id.checkbox_collect_all)
    CheckBox checkbox_collect_all;
    @Bind(R.id.tv_collect_all_remind)
    TextView tv_collect_all_remind;
    @Bind(R.id.tv_collect_all_bracket1)
    TextView tv_collect_all_bracket1;
    @Bind(R.id.tv_collect_all_num)
    TextView tv_collect_all_num;
    @Bind(R.id.tv_collect_all_bracket2)
    TextView tv_collect_all_bracket2;
    @Bind(R.id.linear_collect_delete)
    LinearLayout linear_collect_delete;
    @Bind(R.id.linear_not_login)
    LinearLayout linear_not_login;
    @Bind(R.id.btn_to_login)
    TextView btn_to_login;

    /**
     * Stores the tag in the argument bundle rather than a constructor parameter, because the
     * framework keeps that bundle when it re-creates the fragment.
     */
    public static IndexCollectFragment newInstance(String tag) {
        Bundle args = new Bundle();
        args.putString("tag", tag);
        IndexCollectFragment fragment = new IndexCollectFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_index_collect, container, false);
        compositeDisposable = new CompositeDisposable();
        // 顶部
        linearTopBase = (LinearLayout) rootView.findViewById(R.id.index_collect_top_base);
        // Pushes the top bar's contents below the status bar. For example, a height of 60 px gives
        // padding (0, 60, 0, 0) and leaves the other sides at zero.
        int statusBarHeight = DensityUtil.getStatusBarHeight();
        linearTopBase.setPadding(0, statusBarHeight, 0, 0);
    }

    /**
     * Needs both the bound views and the presenter: if either is still null, the first call on it
     * throws a NullPointerException.
     */
    @Override
    protected void initData() {
        // isPrepared gates onVisible and onInvisible, so visibility changes before this point
        // trigger no load and no login check.
        isPrepared = true;
        mSwipeToLoadLayout.setOnRefreshListener(this);
        btn_to_login.setOnClickListener(this);
        // Replaces the "Title" default with an empty string, so the title text shows nothing.
        title = "";
        tvGoodsListTitle.setText(title);
        // 收藏
        presenter.init();
        // Asks the presenter to load with code 70002 right after init. What the code selects is
        // handled inside the presenter.
        presenter.loadData(70002);
        lazyLoad();
    }

    @Override
    public void initPresenter() {
        presenter = new CollectPresenterImpl(this);
    }

    @Override
    public void handleIntent(Intent intent) {

    }

    @Override
    protected void onVisible() {
        super.onVisible();
        if (isPrepared) {
            // Loads with code 70001 each time the fragment becomes visible, so every return to it
            // triggers another load.
            presenter.loadData(70001);
            LogUtil.info("IndexPersonalFragment-onVisible->");
            // 检测是否已经登录
            checkLogin();
            // Records a page view with an empty page name on every visible event.
            PageStatHelper.recordPageView(getContext(), "");
        }

    }

    /**
     * 检测是否已经登录,没有登录则打开登录页
     */
    private void checkLogin() {
        // Only the first call does anything. If the user is not logged in, the login activity is
        // started and the flag is still set, so backing out of login does not reopen it on later
        // visits.
        if (!loginChecked) {
            if (!LoginChecker.isLogin(getContext())) {
                Intent intent = new Intent(getActivity(), UserLoginActivity.class);
                getActivity().startActivity(intent);
                loginChecked = true;
            } else {
                loginChecked = true;
            }
        }
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        if (isPrepared) {
            LogUtil.info("IndexPersonalFragment-onInvisible->");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isPrepared) {

        }
        LogUtil.info("IndexPersonalFragment-onResume->");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.info("IndexPersonalFragment-onPause->");
    }

    @Override
    protected void lazyLoad() {
        if (isVisibleToUser && isPrepared) {
            try {
                isVisibleToUser = true;

            } catch (Exception e) {
                LogUtil.error("IndexFragments-error-->" + e.toString());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding after super nulls the bound fields, so any presenter call through the getters
        // after this gets null views.
        ButterKnife.unbind(this);
    }

    @Override
    public void onClick(View v) {
        // This class registers the listener only on btn_to_login, in initData. Any other id
        // reaches the default branch and is ignored.
        switch (v.getId()) {
            // Opens the login activity on every tap, unlike checkLogin, which does so only once.
            case R.id.btn_to_login: {
                Intent intent = new Intent(getActivity(), UserLoginActivity.class);
                getActivity().startActivity(intent);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Gives the presenter the host activity, which is null while the fragment is detached.
     */
    @Override
    public Activity getActivityContext() {
        return getActivity();
    }

    /**
     * These getters return the bound widgets directly, so they hold values only between
     * onCreateView and onDestroyView.
     */
    @Override
    public LinearLayout getCollectManageLayout() {
        return linear_collect_manage;
    }

    @Override
    public TextView getCollectManageText() {
        return tv_collect_manage;
    }

    @Override
    public LinearLayout getInvalidBaseLayout() {
        return linear_invalid_base;
    }

    @Override
    public LinearLayout getInvalidCbxLayout() {
        return linear_invalid_cbx;
    }

    @Override
    public CheckBox getInvalidCheckBox() {
        return checkbox_collect_invalid;
    }

    @Override
    public TextView getInvalidRemindText() {
        return tv_collect_invalid_remind;
    }

    @Override
    public TextView getInvalidBracket1() {
        return tv_collect_invalid_bracket1;
    }

    @Override
    public TextView getInvalidNumText() {
        return tv_collect_invalid_num;
    }

    @Override
    public TextView getInvalidBracket2() {
        return tv_collect_invalid_bracket2;
    }

    @Override
    public LinearLayout getAllBaseLayout() {
        return linear_all_base;
    }

    @Override
    public LinearLayout getAllCbxLayout() {
        return linear_all_cbx;
    }

    @Override
    public CheckBox getAllCheckBox() {
        return checkbox_collect_all;
    }

    @Override
    public TextView getAllRemindText() {
        return tv_collect_all_remind;
    }

    @Override
    public TextView getAllBracket1() {
        return tv_collect_all_bracket1;
    }

    @Override
    public TextView getAllNumText() {
        return tv_collect_all_num;
    }

    @Override
    public TextView getAllBracket2() {
        return tv_collect_all_bracket2;
    }

    @Override
    public LinearLayout getDeleteLayout() {
        return linear_collect_delete;
    }

    @Override
    public RecyclerView getRecyclerGoodsList() {
        return recyclerGoodsList;
    }

    @Override
    public SwipeToLoadLayout getSwipeToLoadLayout() {
        return mSwipeToLoadLayout;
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
    public LinearLayout getLoadingLayout() {
        return linearLoading;
    }

    @Override
    public TextView getLoadingMessageText() {
        return tvLoadingMessage;
    }

    @Override
    public LinearLayout getNotLoginLayout() {
        return linear_not_login;
    }

    /**
     * Pull-to-refresh reloads with the same 70001 code used when the fragment becomes visible.
     */
    @Override
    public void onRefresh() {
        presenter.loadData(70001);
    }
}
