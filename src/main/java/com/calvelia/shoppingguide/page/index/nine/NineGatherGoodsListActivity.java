/*
 * Shows a goods list titled from the launching intent and lets NineGatherPresenter fill and
 * refresh it. The hooks below override BaseActivity. createPresenter builds the presenter, and
 * initView reads the title and wires the back button, pull-to-refresh and the network settings
 * link. loadDataIfEmpty starts the first load only while the list has no adapter. The
 * NineGatherView getters expose the bound views so the presenter can drive loading, error, the
 * float counter and the list.
 */
package com.calvelia.shoppingguide.page.index.nine;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dataoke.shoppingguide.app321783.R;
import com.calvelia.shoppingguide.page.index.nine.presenter.NineGatherPresenter;
import com.calvelia.shoppingguide.page.index.nine.presenter.NineGatherPresenterContract;
import com.calvelia.shoppingguide.ui.activity.base.BaseActivity;
import com.calvelia.shoppingguide.util.net.NetSettingHelper;
import com.calvelia.shoppingguide.util.titlebar.TitleBarUtil;

/**
 * 聚合页面
 */
public class NineGatherGoodsListActivity extends BaseActivity implements OnRefreshListener, NineGatherView {
    /*返回*/
    @Bind(R.id.linear_left_back)
    LinearLayout linearLeftBack;

    @Bind(R.id.tv_goods_list_title)
    TextView tvGoodsListTitle;

    /*商品列表*/
    @Bind(R.id.swipe_target)
    RecyclerView recyclerGoodsList;

    @Bind(R.id.swipeToLoadLayout)
    SwipeToLoadLayout mSwipeToLoadLayout;

    /*返回顶部布局*/
    @Bind(R.id.relative_float_btn)
    RelativeLayout relativeFloatBtn;

    @Bind(R.id.linear_float_btn_num)
    LinearLayout linearFloatBtnNum;

    @Bind(R.id.tv_float_btn_num_current)
    TextView tvFloatBtnNumCurrent;

    @Bind(R.id.tv_float_btn_num_total)
    TextView tvFloatBtnNumTotal;

    @Bind(R.id.linear_float_btn_to_top)
    LinearLayout linearFloatBtnToTop;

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

    /*Presenter*/
    private NineGatherPresenterContract presenter;

    /**
     * This default lasts only until initView, which always overwrites it with the intent_title
     * extra; a missing extra leaves title null.
     */
    private String title = "Title";

    @Bind(R.id.ll_title_bar)
    LinearLayout ll_title_bar;

    /*去设置网络*/
    public void bindNetSettingClick() {
        // Requires tvNetErrorGoNetSetting to be bound, which is why initView calls this method.
        tvNetErrorGoNetSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NetSettingHelper.openNetSetting(NineGatherGoodsListActivity.this);
            }
        });
    }

    @Override
    public void createPresenter() {
        presenter = new NineGatherPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initIntentTag() {
        // Prefixes the intent_tag extra with an underscore: the extra "abc" gives "_abc", and a
        // missing extra gives "_null" through string concatenation.
        intentTag = "_" + intent.getStringExtra("intent_tag");
    }

    @Override
    protected void loadDataIfEmpty() {
        // Once the presenter has attached an adapter, nothing runs, so repeated calls do not
        // reload. presenter.init is called before each first load.
        if (recyclerGoodsList.getAdapter() == null) {
            presenter.init();
            presenter.loadData(70002);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_nine_gather_goods_list;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        title = intent.getStringExtra("intent_title");

        // Routes pull gestures to onRefresh below.
        mSwipeToLoadLayout.setOnRefreshListener(this);
        // The activity itself is the click listener; onClick finishes it when the back button is
        // tapped.
        linearLeftBack.setOnClickListener(this);

        tvGoodsListTitle.setText(title);
        bindNetSettingClick();
        TitleBarUtil.setupTitleBar(NineGatherGoodsListActivity.this, ll_title_bar, true);
    }

    @Override
    public void onClick(View v) {
        // Only the back button id is handled; any other id falls to default and does nothing.
        switch (v.getId()) {
            case R.id.linear_left_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public Activity getHostActivity() {
        return this;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerGoodsList;
    }

    @Override
    public SwipeToLoadLayout getSwipeLayout() {
        return mSwipeToLoadLayout;
    }

    /**
     * Together with the counter and to-top getters, this gives the presenter the float button and
     * its parts. They are non-null after binding, because every lookup is required.
     */
    @Override
    public RelativeLayout getFloatButton() {
        return relativeFloatBtn;
    }

    @Override
    public LinearLayout getFloatNumLayout() {
        return linearFloatBtnNum;
    }

    @Override
    public TextView getCurrentNumView() {
        return tvFloatBtnNumCurrent;
    }

    @Override
    public TextView getTotalNumView() {
        return tvFloatBtnNumTotal;
    }

    @Override
    public LinearLayout getToTopLayout() {
        return linearFloatBtnToTop;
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
    public TextView getLoadingMessageView() {
        return tvLoadingMessage;
    }

    @Override
    public void onRefresh() {
        // A pull refresh reloads with code 70001 and skips presenter.init, unlike the first load
        // in loadDataIfEmpty.
        presenter.loadData(70001);
    }

}
