/*
 * Shows picked goods as cards from a list that the adapter owns. setGoods replaces that list or
 * appends a page to it, then redraws everything. Each card is inflated from a layout, and
 * GoodsHolder looks up its picture, title and price views once. onBindViewHolder fills them with
 * the image, the title and the formatted price.
 */
package com.calvelia.shoppingguide.page.index.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvelia.shoppingguide.page.index.home.bean.HomeGoods;
import com.dataoke.shoppingguide.app321783.R;
import com.dtk.lib_base.utinity.PriceUtil;
import com.dtk.lib_view.imageview.ImageLoader;
import com.dtk.lib_view.imageview.SuperDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页精选商品卡片(两列瀑布流)
 */
public class HomePickGoodsAdapter extends RecyclerView.Adapter<HomePickGoodsAdapter.GoodsHolder> {

    /**
     * Filled by copying the caller's elements, so later changes to the caller's list do not reach
     * the adapter.
     */
    private final List<HomeGoods> goodsList = new ArrayList<>();

    /**
     * 第一页替换已有数据, 之后的页追加
     */
    public void setGoods(List<HomeGoods> goods, boolean append) {
        if (!append) {
            goodsList.clear();
        }
        goodsList.addAll(goods);
        // Redraws all rows even on append, so visible cards are rebound too.
        notifyDataSetChanged();
    }

    @Override
    public GoodsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GoodsHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_pick_goods, parent, false));
    }

    @Override
    public void onBindViewHolder(GoodsHolder holder, int position) {
        HomeGoods goods = goodsList.get(position);
        ImageLoader.loadImageWithRadius(goods.getPic(), holder.pic, 0);
        holder.title.setText(goods.getTitle());
        // PriceUtil formats the string price; the yuan sign is added here.
        holder.price.setText("¥" + PriceUtil.formatPrice(goods.getPrice()));
    }

    @Override
    public int getItemCount() {
        return goodsList.size();
    }

    static class GoodsHolder extends RecyclerView.ViewHolder {

        final SuperDraweeView pic;
        final TextView title;
        final TextView price;

        GoodsHolder(View itemView) {
            super(itemView);
            pic = (SuperDraweeView) itemView.findViewById(R.id.img_home_pick_goods_pic);
            title = (TextView) itemView.findViewById(R.id.tv_home_pick_goods_title);
            price = (TextView) itemView.findViewById(R.id.tv_home_pick_goods_price);
        }
    }
}
