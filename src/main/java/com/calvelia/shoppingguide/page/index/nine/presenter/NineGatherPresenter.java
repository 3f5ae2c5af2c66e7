/*
 * Runs the 9.9 aggregate goods page. init attaches the adapter and wires scrolling, back-to-top
 * and retry, and loadData requests the goods for the tag passed in the host activity's intent.
 * Scroll callbacks read the layout manager and the shared adapter to show the position over total
 * while scrolling, a back-to-top control when scrolling stops, and a float button once the first
 * item has left the screen. Responses are dropped once endLoading finds no loading layout.
 */
package com.calvelia.shoppingguide.page.index.nine.presenter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calvelia.shoppingguide.network.ApiClient;
import com.calvelia.shoppingguide.page.index.nine.NineGatherView;
import com.calvelia.shoppingguide.page.index.nine.adapter.NineGoodsAdapter;
import com.calvelia.shoppingguide.page.index.nine.bean.ResponseNineGoods;
import com.calvelia.shoppingguide.util.common.LogUtil;
import com.dtk.lib_net.params.RequestParamsHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class NineGatherPresenter implements NineGatherPresenterContract {

    private final NineGatherView view;
    /**
     * Created with the presenter, so loadData can fill it even before init has attached it to the
     * RecyclerView.
     */
    private final NineGoodsAdapter adapter = new NineGoodsAdapter();

    public NineGatherPresenter(NineGatherView view) {
        this.view = view;
    }

    @Override
    public void init() {
        final RecyclerView recycler = view.getRecyclerView();
        final LinearLayoutManager layoutManager = new LinearLayoutManager(view.getHostActivity());
        recycler.setLayoutManager(layoutManager);
        recycler.setAdapter(adapter);
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // 滑动中显示位置/总数, 停下显示返回顶部
                boolean idle = newState == RecyclerView.SCROLL_STATE_IDLE;
                // Any non-idle state, dragging or settling, shows the counter and hides the
                // back-to-top control; idle does the reverse.
                view.getFloatNumLayout().setVisibility(idle ? View.GONE : View.VISIBLE);
                view.getToTopLayout().setVisibility(idle ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Positions are zero-based, hence the +1. For example, with items 0 to 9 visible
                // and 40 loaded, the counter reads 10 out of 40.
                view.getCurrentNumView().setText(String.valueOf(layoutManager.findLastVisibleItemPosition() + 1));
                view.getTotalNumView().setText(String.valueOf(adapter.getItemCount()));
                // 首个商品滑出后显示浮标
                view.getFloatButton().setVisibility(
                        layoutManager.findFirstVisibleItemPosition() > 0 ? View.VISIBLE : View.GONE);
            }
        });
        view.getToTopLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps without animation and hides the float button straight away instead of
                // waiting for the next scroll callback.
                recycler.scrollToPosition(0);
                view.getFloatButton().setVisibility(View.GONE);
            }
        });
        view.getErrorReloadButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry uses 70002, so the loading message and the loading layout are shown again.
                loadData(70002);
            }
        });
    }

    /**
     * 聚合页商品, 由页面 intent 的 intent_tag 指定
     */
    @Override
    public void loadData(int type) {
        // Only 70002 sets the loading text and shows the loading layout. Other types rely on the
        // swipe layout's indicator.
        if (type == 70002) {
            view.getLoadingMessageView().setText("正在加载...");
            view.getLoadingLayout().setVisibility(View.VISIBLE);
        }
        view.getErrorReloadLayout().setVisibility(View.GONE);

        Map<String, String> params = new HashMap<>();
        params.put("r", "nine/goods");
        // NineNavigationAdapter puts this extra when it opens the page. An intent without it puts
        // a null value for "tag" into the map.
        params.put("tag", view.getHostActivity().getIntent().getStringExtra("intent_tag"));
        ApiClient.getApi("http://api.shopping.example/").getNineGoodsList(
                RequestParamsHelper.buildParams(params, view.getHostActivity()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseNineGoods>() {
                    @Override
                    public void accept(ResponseNineGoods resp) {
                        if (endLoading()) {
                            // setData replaces the whole list, so a reload does not append to the
                            // earlier results.
                            adapter.setData(resp.getData());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtil.error("NineGatherPresenter---HTTP_ERROR->" + throwable);
                        if (endLoading()) {
                            // On failure the earlier goods stay in the adapter, and the error
                            // layout is shown over them.
                            view.getErrorReloadLayout().setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /*结束加载中与下拉刷新; 页面已销毁时返回 false*/
    private boolean endLoading() {
        if (view.getLoadingLayout() == null) {
            return false;
        }
        view.getLoadingLayout().setVisibility(View.GONE);
        // Runs on both success and failure, so the refresh spinner always stops once the view is
        // still attached.
        view.getSwipeLayout().setRefreshing(false);
        return true;
    }
}
