/*
 * Drives the favorites screen: it fetches the user's collected goods, lists them, and runs a
 * manage mode in which goods are ticked and deleted. The goods list, the set of selected ids and
 * the manage flag are shared state, and the adapter reads them directly. Every change ends in
 * refreshChecks, which recomputes both header checkboxes and counts and redraws every row. init
 * must run before loadData because it attaches the adapter and the listeners.
 */
package com.calvelia.shoppingguide.page.favorite.presenter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.calvelia.shoppingguide.network.ApiClient;
import com.calvelia.shoppingguide.network.ApiResponse;
import com.calvelia.shoppingguide.page.favorite.CollectView;
import com.calvelia.shoppingguide.page.favorite.bean.CollectGoods;
import com.calvelia.shoppingguide.util.common.LoginChecker;
import com.dataoke.shoppingguide.app321783.R;
import com.dtk.lib_base.utinity.PriceUtil;
import com.dtk.lib_net.params.RequestParamsHelper;
import com.dtk.lib_view.imageview.ImageLoader;
import com.dtk.lib_view.imageview.SuperDraweeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 收藏: 商品列表, 管理模式(勾选失效商品/全选后删除), 加载中/失败/未登录
 */
public class CollectPresenterImpl implements CollectPresenter {

    /**
     * Held for the presenter's whole life; a null loading layout from it is read as a detached
     * screen.
     */
    private final CollectView view;
    private final List<CollectGoods> goodsList = new ArrayList<>();
    // 管理模式下勾选的商品 id
    private final Set<String> selected = new HashSet<>();
    /**
     * Binds straight from goodsList, selected and manage, so it has no data of its own to keep in
     * sync.
     */
    private final GoodsAdapter adapter = new GoodsAdapter();
    /**
     * False at start; it decides whether rows show checkboxes and whether tapping a card toggles
     * its tick.
     */
    private boolean manage;

    public CollectPresenterImpl(CollectView view) {
        this.view = view;
    }

    @Override
    public void init() {
        RecyclerView recycler = view.getRecyclerGoodsList();
        recycler.setLayoutManager(new LinearLayoutManager(view.getActivityContext()));
        recycler.setAdapter(adapter);
        // 勾选框只显示状态, 点击交给外层区域
        view.getInvalidCheckBox().setClickable(false);
        view.getAllCheckBox().setClickable(false);
        // A single listener serves all five widgets and tells them apart by identity. Only the
        // error reload button reaches the final branch.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == view.getCollectManageLayout()) {
                    setManage(!manage);
                } else if (v == view.getInvalidCbxLayout()) {
                    // The new state is the opposite of what the box shows. A fully ticked invalid
                    // row unticks every invalid item, while a partly ticked row, whose box shows
                    // unchecked, ticks them all.
                    select(!view.getInvalidCheckBox().isChecked(), true);
                } else if (v == view.getAllCbxLayout()) {
                    select(!view.getAllCheckBox().isChecked(), false);
                } else if (v == view.getDeleteLayout()) {
                    deleteSelected();
                } else {
                    // A retry from the error layout reloads with the full-screen loading overlay.
                    loadData(70002);
                }
            }
        };
        view.getCollectManageLayout().setOnClickListener(listener);
        view.getInvalidCbxLayout().setOnClickListener(listener);
        view.getAllCbxLayout().setOnClickListener(listener);
        view.getDeleteLayout().setOnClickListener(listener);
        view.getErrorReloadButton().setOnClickListener(listener);
    }

    @Override
    public void loadData(final int type) {
        // Login is checked on every load. When logged out, no request is sent and a running
        // pull-to-refresh spinner is stopped.
        boolean login = LoginChecker.isLogin(view.getActivityContext());
        view.getNotLoginLayout().setVisibility(login ? View.GONE : View.VISIBLE);
        view.getCollectManageLayout().setVisibility(login ? View.VISIBLE : View.GONE);
        if (!login) {
            view.getSwipeToLoadLayout().setRefreshing(false);
            return;
        }
        // The old error layout is hidden first, and finishLoad shows it again if this attempt
        // fails.
        view.getErrorReloadLayout().setVisibility(View.GONE);
        // Only 70002 shows the overlay; 70001, a pull-to-refresh, relies on the swipe spinner
        // instead.
        if (type == 70002) {
            view.getLoadingLayout().setVisibility(View.VISIBLE);
            view.getLoadingMessageText().setText("正在加载...");
        }
        ApiClient.getApi("http://api.shopping.example/").getCollectList(params("user/collect"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ApiResponse<List<CollectGoods>>>() {
                    @Override
                    public void accept(ApiResponse<List<CollectGoods>> resp) {
                        // The list is replaced only when the screen is still attached and status
                        // is 1.
                        if (finishLoad(type, resp.getStatus() == 1)) {
                            goodsList.clear();
                            goodsList.addAll(resp.getData());
                            // Ticks are dropped on reload because the select-all box compares
                            // selected.size() with the list size, and ids left over from the old
                            // list would skew it.
                            selected.clear();
                            refreshChecks();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Network and parse errors are treated like a bad status: the overlay
                        // hides and the retry layout appears.
                        finishLoad(type, false);
                    }
                });
    }

    /**
     * Puts the route under "r" and lets RequestParamsHelper build the final map. deleteSelected
     * adds "ids" to the result, so it relies on that map being mutable.
     */
    private Map<String, String> params(String route) {
        Map<String, String> params = new HashMap<>();
        params.put("r", route);
        return RequestParamsHelper.buildParams(params, view.getActivityContext());
    }

    // 收起加载中/下拉刷新, 失败时显示重试; 视图已解绑(页面已销毁)时不动
    private boolean finishLoad(int type, boolean ok) {
        // A false result here makes the caller skip its list update.
        if (view.getLoadingLayout() == null) {
            return false;
        }
        view.getLoadingLayout().setVisibility(View.GONE);
        view.getErrorReloadLayout().setVisibility(ok ? View.GONE : View.VISIBLE);
        // Only 70001 stops the swipe spinner. For example, type 70002 with ok false hides the
        // overlay, shows retry, leaves the spinner alone and returns false.
        if (type == 70001) {
            view.getSwipeToLoadLayout().setRefreshing(false);
        }
        return ok;
    }

    private void setManage(boolean manage) {
        this.manage = manage;
        // Leaving manage mode drops every tick, so the next entry starts with nothing selected.
        if (!manage) {
            selected.clear();
        }
        view.getCollectManageText().setText(manage ? "完成" : "管理");
        int visibility = manage ? View.VISIBLE : View.GONE;
        view.getInvalidBaseLayout().setVisibility(visibility);
        view.getAllBaseLayout().setVisibility(visibility);
        view.getDeleteLayout().setVisibility(visibility);
        // Also rebinds every row, so the row checkboxes appear or vanish with the mode.
        refreshChecks();
    }

    // 勾选/取消失效商品(invalidOnly)或全部商品
    private void select(boolean check, boolean invalidOnly) {
        // Only goods in the current list are touched; a valid item ticked by tapping stays ticked
        // when the invalid row is unticked.
        for (CollectGoods goods : goodsList) {
            if (!invalidOnly || goods.isInvalid()) {
                if (check) {
                    // Example: with A valid and B and C invalid, select(true, true) leaves {B, C}.
                    // The invalid box is then checked, but the all box is not, since 2 is not 3.
                    selected.add(goods.getId());
                } else {
                    selected.remove(goods.getId());
                }
            }
        }
        refreshChecks();
    }

    // 按列表与勾选刷新两个勾选框、数量与卡片
    private void refreshChecks() {
        // The header counts are recounted from scratch on each call rather than updated step by
        // step.
        int invalid = 0;
        int invalidSelected = 0;
        for (CollectGoods goods : goodsList) {
            if (goods.isInvalid()) {
                invalid++;
                invalidSelected += selected.contains(goods.getId()) ? 1 : 0;
            }
        }
        // With no invalid goods the box stays unchecked, although "all of zero" would count as
        // ticked.
        view.getInvalidCheckBox().setChecked(invalid > 0 && invalidSelected == invalid);
        // An empty list leaves the select-all box unchecked.
        view.getAllCheckBox().setChecked(!goodsList.isEmpty() && selected.size() == goodsList.size());
        showCount(view.getInvalidRemindText(), view.getInvalidBracket1(), view.getInvalidNumText(),
                view.getInvalidBracket2(), invalid);
        showCount(view.getAllRemindText(), view.getAllBracket1(), view.getAllNumText(),
                view.getAllBracket2(), goodsList.size());
        // Redraws every row, since a change to one tick can change the headers and any row's
        // checkbox.
        adapter.notifyDataSetChanged();
    }

    // 数量为 0 时提示文字置灰, 不显示 "(n)"
    private void showCount(TextView remind, TextView bracket1, TextView num, TextView bracket2, int count) {
        // The number is written even when it is hidden. Example: count 3 shows "(3)" at full
        // opacity; count 0 hides the brackets and number and dims the label to 0.4.
        num.setText(String.valueOf(count));
        int visibility = count > 0 ? View.VISIBLE : View.GONE;
        bracket1.setVisibility(visibility);
        num.setVisibility(visibility);
        bracket2.setVisibility(visibility);
        remind.setAlpha(count > 0 ? 1f : 0.4f);
    }

    private void deleteSelected() {
        // With nothing ticked, no request is sent and the user is only prompted.
        if (selected.isEmpty()) {
            toast("请先选择要删除的商品");
            return;
        }
        Map<String, String> params = params("user/collect/del");
        // Ids are joined in HashSet iteration order, so their order in the request is not fixed.
        params.put("ids", TextUtils.join(",", selected));
        ApiClient.getApi("http://api.shopping.example/").deleteCollect(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ApiResponse<Integer>>() {
                    @Override
                    public void accept(ApiResponse<Integer> resp) {
                        if (resp.getStatus() == 1) {
                            // A successful delete reloads the whole list with the overlay, and
                            // that reload clears the ticks; manage mode stays on.
                            loadData(70002);
                        } else {
                            // On failure the ticks are kept, so the user can retry the same
                            // delete.
                            toast("删除失败");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        toast("删除失败");
                    }
                });
    }

    private void toast(String text) {
        Toast.makeText(view.getActivityContext(), text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Renders goodsList rows, showing each row's checkbox and tick from manage and selected.
     */
    private class GoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass wrapping the
            // inflated row.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_collect_goods, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final CollectGoods goods = goodsList.get(position);
            View item = holder.itemView;
            ((TextView) item.findViewById(R.id.tv_collect_item_title)).setText(goods.getTitle());
            ((TextView) item.findViewById(R.id.tv_collect_item_price)).setText(goods.isInvalid()
                    ? "已失效" : "¥" + PriceUtil.formatPrice(goods.getPrice()));
            item.setAlpha(goods.isInvalid() ? 0.5f : 1f);
            CheckBox check = (CheckBox) item.findViewById(R.id.cbx_collect_item);
            check.setVisibility(manage ? View.VISIBLE : View.GONE);
            // The tick is set even while the checkbox is hidden, so it is correct as soon as
            // manage mode shows it.
            check.setChecked(selected.contains(goods.getId()));
            // 勾选变化时整表刷新, 同一张图不重复加载
            SuperDraweeView image = (SuperDraweeView) item.findViewById(R.id.img_collect_item);
            // The tag holds the last URL requested for this view; a recycled view bound to a
            // different URL loads again.
            if (!goods.getImage().equals(image.getTag())) {
                image.setTag(goods.getImage());
                ImageLoader.loadImageWithRadius(goods.getImage(), image, 0);
            }
            // 管理模式下点卡片切换勾选
            item.setOnClickListener(!manage ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Set.remove returns false when the id was absent, so a single tap toggles the
                    // tick either way.
                    if (!selected.remove(goods.getId())) {
                        selected.add(goods.getId());
                    }
                    refreshChecks();
                }
            });
        }

        @Override
        public int getItemCount() {
            return goodsList.size();
        }
    }
}
