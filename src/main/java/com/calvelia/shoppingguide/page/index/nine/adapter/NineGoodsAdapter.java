/*
 * Binds 9.9 goods cards, each with a title, a yuan-prefixed price and an image. Both the category
 * list fragment and the aggregate page presenter create their own instance and fill it through
 * setData.
 */
package com.calvelia.shoppingguide.page.index.nine.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvelia.shoppingguide.page.index.nine.bean.ResponseNineGoods;
import com.dataoke.shoppingguide.app321783.R;
import com.dtk.lib_base.utinity.PriceUtil;
import com.dtk.lib_view.imageview.ImageLoader;
import com.dtk.lib_view.imageview.SuperDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 9.9商品卡片列表: 9.9分类页与聚合页共用
 */
public class NineGoodsAdapter extends RecyclerView.Adapter<NineGoodsAdapter.GoodsVH> {

    /**
     * The adapter owns this list and copies the incoming items into it, so later changes to the
     * caller's list do not reach the adapter.
     */
    private final List<ResponseNineGoods.Goods> goodsList = new ArrayList<>();

    /**
     * Replaces the whole contents and redraws every row. data must not be null, because addAll
     * throws on null. An empty list clears the cards.
     */
    public void setData(List<ResponseNineGoods.Goods> data) {
        goodsList.clear();
        goodsList.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public GoodsVH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GoodsVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_nine_goods, parent, false));
    }

    @Override
    public void onBindViewHolder(GoodsVH holder, int position) {
        ResponseNineGoods.Goods goods = goodsList.get(position);
        holder.title.setText(goods.getTitle());
        // The price string goes through PriceUtil.formatPrice and is prefixed with the yuan sign.
        // A price of "9.9" shows as the sign followed by whatever the formatter returns.
        holder.price.setText("¥" + PriceUtil.formatPrice(goods.getPrice()));
        ImageLoader.loadImageWithRadius(goods.getImage(), holder.pic, 0);
    }

    @Override
    public int getItemCount() {
        return goodsList.size();
    }

    /**
     * Caches the three view lookups once per inflated row, so binding a recycled row does not
     * search the layout again.
     */
    static class GoodsVH extends RecyclerView.ViewHolder {
        final SuperDraweeView pic;
        final TextView title;
        final TextView price;

        GoodsVH(View itemView) {
            super(itemView);
            pic = (SuperDraweeView) itemView.findViewById(R.id.img_nine_goods_pic);
            title = (TextView) itemView.findViewById(R.id.tv_nine_goods_title);
            price = (TextView) itemView.findViewById(R.id.tv_nine_goods_price);
        }
    }
}
