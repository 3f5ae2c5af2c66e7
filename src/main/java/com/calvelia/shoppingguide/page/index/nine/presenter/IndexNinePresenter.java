/*
 * Loads the 9.9 home response and lays it out: the navigation entries go into a grid of at most
 * five columns, and each category gets a tab and a pager page. A failure shows a retry button. The
 * success and failure callbacks both pass through endLoading first, which stops the loading and
 * refresh indicators and skips all UI work once the view reports no loading layout.
 */
package com.calvelia.shoppingguide.page.index.nine.presenter;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.calvelia.shoppingguide.network.ApiClient;
import com.calvelia.shoppingguide.page.index.nine.NineGoodsListFragment;
import com.calvelia.shoppingguide.page.index.nine.NineNewView;
import com.calvelia.shoppingguide.page.index.nine.adapter.NineNavigationAdapter;
import com.calvelia.shoppingguide.page.index.nine.bean.ResponseNineNew;
import com.calvelia.shoppingguide.util.common.LogUtil;
import com.dtk.lib_net.params.RequestParamsHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IndexNinePresenter {

    private final NineNewView view;

    public IndexNinePresenter(NineNewView view) {
        this.view = view;
    }

    /**
     * 70002 首次加载(显示加载中), 70001 下拉刷新
     */
    public void loadData(int type) {
        // Only type 70002 shows the loading layout. Every other value, including the 70001 used by
        // refresh, relies on the swipe layout's own indicator.
        if (type == 70002) {
            view.getLoadingLayout().setVisibility(View.VISIBLE);
        }
        // Hide an earlier error before requesting again, so a retry does not leave the error
        // layout over newly loaded content.
        view.getErrorReloadLayout().setVisibility(View.GONE);

        Map<String, String> params = new HashMap<>();
        params.put("r", "nine/home");
        ApiClient.getApi("http://api.shopping.example/").getNineNew(
                RequestParamsHelper.buildParams(params, view.getHostActivity()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseNineNew>() {
                    @Override
                    public void accept(ResponseNineNew resp) {
                        if (endLoading()) {
                            showData(resp.getData());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtil.error("IndexNinePresenter---HTTP_ERROR->" + throwable);
                        if (endLoading()) {
                            showError();
                        }
                    }
                });
    }

    public void refresh() {
        loadData(70001);
    }

    /**
     * A null or empty url is ignored because TextUtils.isEmpty covers both. Otherwise the url is
     * handed to whatever activity handles ACTION_VIEW.
     */
    public void handlePushJump(String url) {
        if (!TextUtils.isEmpty(url)) {
            view.getHostActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    /*结束加载中与下拉刷新; 视图已解绑时返回 false*/
    private boolean endLoading() {
        if (view.getLoadingLayout() == null) {
            return false;
        }
        view.getLoadingLayout().setVisibility(View.GONE);
        // Both callbacks come through here, so the pull-to-refresh spinner stops on success and on
        // failure alike.
        view.getSwipeLayout().setRefreshing(false);
        return true;
    }

    private void showData(ResponseNineNew.Data data) {
        List<ResponseNineNew.Navigation> navigations = data.getNavigations();
        // The column count is the number of entries, clamped to 1..5. For example, 3 entries give
        // 3 columns, 8 entries give 5 columns, and 0 entries give 1, which keeps the span at the
        // minimum GridLayoutManager accepts.
        view.getNavigationRecycler().setLayoutManager(new GridLayoutManager(view.getHostActivity(),
                Math.max(1, Math.min(navigations.size(), 5))));
        view.getNavigationRecycler().setAdapter(new NineNavigationAdapter(navigations));

        // 每个分类一页
        final List<ResponseNineNew.Category> categories = data.getCategories();
        // The titles array follows the category order, so tab i and page i belong to the same
        // category.
        String[] titles = new String[categories.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = categories.get(i).getName();
        }
        // Each load installs a new pager adapter. Pages are created lazily by getItem, each a
        // fresh fragment for that category's id.
        view.getViewPager().setAdapter(new FragmentStatePagerAdapter(view.getHostFragment()) {
            @Override
            public Fragment getItem(int position) {
                return NineGoodsListFragment.newInstance(categories.get(position).getId());
            }

            @Override
            public int getCount() {
                return categories.size();
            }
        });
        view.getTabLayout().setViewPager(view.getViewPager(), titles);
        // The tab indicator is hidden when the response has no categories.
        view.getIndicatorBase().setVisibility(titles.length > 0 ? View.VISIBLE : View.GONE);
        view.getAppBarLayout().setExpanded(true);
    }

    private void showError() {
        view.getErrorReloadLayout().setVisibility(View.VISIBLE);
        // The listener is replaced on every failure. Retry uses 70002, so the loading layout is
        // shown again.
        view.getErrorReloadButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData(70002);
            }
        });
    }
}
