/*
 * Drives the home pick goods list. refreshData wires the list on first use, then loads page 1.
 * Scrolling reports the last visible position to loadPage, which updates the floating counter and
 * requests the next page when the reader nears the loaded end, while setScrolled swaps the at-top
 * and scrolled header views. Feed selection and refresh both go through loadGoods, which cancels
 * any running request first, so only the latest request can update page, total and the adapter.
 */
package com.calvelia.shoppingguide.page.index.home.presenter;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calvelia.shoppingguide.network.ApiClient;
import com.calvelia.shoppingguide.page.index.home.HomePickView;
import com.calvelia.shoppingguide.page.index.home.adapter.HomePickGoodsAdapter;
import com.calvelia.shoppingguide.page.index.home.bean.HomeGoodsPage;
import com.calvelia.shoppingguide.network.ApiResponse;
import com.calvelia.shoppingguide.util.common.LogUtil;
import com.dataoke.shoppingguide.app321783.R;
import com.dtk.lib_net.params.RequestParamsHelper;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

/**
 * 首页精选: 好货必买/发现两个商品流, 分页加载, 浮标计数与回到顶部, 滑动时切换首页背景
 */
public class HomePickPresenter {

    private static final String API = "http://api.shopping.example/";
    /**
     * Items requested per page; the server's total decides when paging stops.
     */
    private static final int PAGE_SIZE = 10;
    // 距已加载末尾不足这么多条时加载下一页
    private static final int PRELOAD = 4;

    public static String pendingUrl = "";

    private final HomePickView view;
    private HomePickGoodsAdapter adapter;
    /**
     * The latest goods request; disposed before a new one starts and in destroy.
     */
    private Disposable request;
    private boolean findFeed;
    /**
     * Last page loaded successfully; it changes only on success, so a failed page can be asked for
     * again by a later scroll near the end.
     */
    private int page;
    /**
     * 0 until the first response, which keeps loadPage from paging before then.
     */
    private int total;
    // 初始为 true, 使 initList 里第一次设置顶部状态生效
    private boolean scrolled = true;

    public HomePickPresenter(HomePickView view) {
        this.view = view;
    }

    public void refreshData() {
        if (adapter == null) {
            // Wires the list and its listeners once; later refreshes only reload page 1.
            initList();
        }
        loadGoods(1);
    }

    private void initList() {
        adapter = new HomePickGoodsAdapter();
        final RecyclerView recycler = view.getNewsArrivalRecycler();
        recycler.setAdapter(adapter);
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // 滑动中显示计数, 停下显示回到顶部
                boolean idle = newState == RecyclerView.SCROLL_STATE_IDLE;
                view.getFloatNumBase().setVisibility(idle ? View.GONE : View.VISIBLE);
                view.getFloatToTopBase().setVisibility(idle ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // One entry per span, and the code reads two, so the layout manager needs at least
                // two spans; last visible [7, 8] gives position 9.
                int[] last = view.getLayoutManager().findLastVisibleItemPositions(null);
                loadPage(Math.max(last[0], last[1]) + 1);
                // Scrolled means getNewsArrivalView can still scroll up, that is, it is not at the
                // top.
                setScrolled(view.getNewsArrivalView().canScrollVertically(-1));
            }
        });
        view.getFloatToTopBase().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps to the first item without animation.
                recycler.scrollToPosition(0);
            }
        });
        view.getPickedTitleLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFeed(false);
            }
        });
        view.getFindTitleLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFeed(true);
            }
        });
        setScrolled(false);
    }

    /**
     * 好货必买 / 发现: 选中的标题变色并显示指示条, 重新加载第一页
     */
    private void selectFeed(boolean find) {
        findFeed = find;
        int selected = view.getHostActivity().getResources().getColor(R.color.color_title_bar);
        int normal = view.getHostActivity().getResources().getColor(R.color.color_text_main);
        view.getFindTitleText().setTextColor(find ? selected : normal);
        view.getFindTitleIndicator().setVisibility(find ? View.VISIBLE : View.INVISIBLE);
        view.getPickedTitleText().setTextColor(find ? normal : selected);
        view.getPickedTitleIndicator().setVisibility(find ? View.INVISIBLE : View.VISIBLE);
        // Restarts at page 1 of the chosen feed; loadGoods drops any request still running for the
        // other feed.
        loadGoods(1);
    }

    private void loadGoods(final int pageNo) {
        if (request != null) {
            // Cancels the previous request so a late response for an older page or feed cannot
            // overwrite this one.
            request.dispose();
        }
        Map<String, String> params = new HashMap<>();
        params.put("r", "goods/pick");
        params.put("feed", findFeed ? "find" : "pick");
        params.put("page", String.valueOf(pageNo));
        params.put("size", String.valueOf(PAGE_SIZE));
        request = ApiClient.getApi(API).getPickGoods(RequestParamsHelper.buildParams(params, view.getHostActivity()))
                .compose(ApiResponse.<HomeGoodsPage>unwrap())
                .subscribe(new Consumer<HomeGoodsPage>() {
                    @Override
                    public void accept(HomeGoodsPage data) {
                        // page and total change only on success; page 1 replaces the list, and
                        // later pages append to it.
                        page = pageNo;
                        total = data.getTotal();
                        adapter.setGoods(data.getList(), pageNo > 1);
                        if (pageNo == 1) {
                            // A fresh first page starts from the top, for example after switching
                            // feed.
                            view.getNewsArrivalRecycler().scrollToPosition(0);
                        }
                        view.getFloatNumTotal().setText(String.valueOf(total));
                        // Ends the pull-to-refresh indicator; the error path below does the same.
                        view.getRefreshLayout().setRefreshing(false);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtil.error("HomePickPresenter--HTTP_ERROR->" + throwable);
                        view.getRefreshLayout().setRefreshing(false);
                    }
                });
    }

    /**
     * position: 已看到的商品数; 浮标显示 当前/总数, 接近已加载末尾时加载下一页
     */
    public void loadPage(int position) {
        view.getFloatNumCurrent().setText(String.valueOf(position));
        view.getFloatNumTotal().setText(String.valueOf(total));
        RecyclerView recycler = view.getNewsArrivalRecycler();
        // The list counts as past the first screen when it has scrolled further than its own
        // height: offset 2000 with height 1800 shows the float button.
        boolean pastFirstScreen = recycler.computeVerticalScrollOffset() > recycler.getHeight();
        if (!view.isCategoryOpen()) {
            // 浮窗广告(网页栏目会隐藏它)与浮标
            view.getDragFloatView().setVisibility(View.VISIBLE);
            view.getFloatBtnBase().setVisibility(pastFirstScreen ? View.VISIBLE : View.GONE);
        }
        // A running request blocks paging, so repeated scroll events do not ask for the same page
        // twice.
        boolean loading = request != null && !request.isDisposed();
        int loaded = adapter == null ? 0 : adapter.getItemCount();
        // Example: with 20 loaded, total 35 and PRELOAD 4, position 16 or more loads page + 1;
        // once loaded reaches total, or while nothing is loaded, no page is requested.
        if (!loading && loaded > 0 && loaded < total && position >= loaded - PRELOAD) {
            loadGoods(page + 1);
        }
    }

    /**
     * 列表在顶部: banner 背景、精选tab的 banner 底色与列表头部背景;
     * 滑动后: 普通背景、精选tab的普通底色、吸顶分割线与标题栏
     */
    private void setScrolled(boolean isScrolled) {
        // Applies visibility only when the state changes, since onScrolled calls this on every
        // scroll event.
        if (scrolled == isScrolled) {
            return;
        }
        scrolled = isScrolled;
        int top = isScrolled ? View.GONE : View.VISIBLE;
        int nor = isScrolled ? View.VISIBLE : View.GONE;
        view.getBannerBackground().setVisibility(top);
        view.getPickFixationBase1().setVisibility(top);
        view.getPickBackground().setVisibility(top);
        view.getNorBackground().setVisibility(nor);
        view.getPickFixationBase2().setVisibility(nor);
        view.getSnapTopLine().setVisibility(nor);
        view.getSnapBottomLine().setVisibility(nor);
        view.getTabBar().setVisibility(nor);
    }

    public void openUrl(String url) {
        // Clears the shared pending URL before opening the page in whatever activity handles
        // ACTION_VIEW.
        pendingUrl = "";
        view.getHostActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public void destroy() {
        if (request != null) {
            // Cancels the running request so its callbacks do not touch the view afterwards.
            request.dispose();
        }
    }
}
