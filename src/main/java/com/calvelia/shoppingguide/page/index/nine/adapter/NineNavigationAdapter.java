/*
 * Binds the 9.9 top navigation entries as image-and-title cells. A tap on one opens the aggregate
 * goods page and passes that entry's title and tag, and NineGatherPresenter later reads the tag
 * back to choose which goods to request.
 */
package com.calvelia.shoppingguide.page.index.nine.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvelia.shoppingguide.page.index.nine.NineGatherGoodsListActivity;
import com.calvelia.shoppingguide.page.index.nine.bean.ResponseNineNew;
import com.dataoke.shoppingguide.app321783.R;
import com.dtk.lib_view.imageview.ImageLoader;
import com.dtk.lib_view.imageview.SuperDraweeView;

import java.util.List;

/**
 * 9.9顶部导航: 点击打开聚合页
 */
public class NineNavigationAdapter extends RecyclerView.Adapter<NineNavigationAdapter.NavigationVH> {

    /**
     * The constructor keeps the caller's list by reference, so the row count follows that list.
     */
    private final List<ResponseNineNew.Navigation> navigations;

    public NineNavigationAdapter(List<ResponseNineNew.Navigation> navigations) {
        this.navigations = navigations;
    }

    @Override
    public NavigationVH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NavigationVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_nine_navigation, parent, false));
    }

    @Override
    public void onBindViewHolder(NavigationVH holder, int position) {
        final ResponseNineNew.Navigation navigation = navigations.get(position);
        holder.title.setText(navigation.getTitle());
        ImageLoader.loadImageWithRadius(navigation.getImage(), holder.pic, 0);
        // The listener is set again on each bind because rows are recycled; the final local holds
        // this position's entry so the tap opens the right tag.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), NineGatherGoodsListActivity.class);
                intent.putExtra("intent_title", navigation.getTitle());
                // The key must match the "intent_tag" extra that NineGatherPresenter.loadData
                // reads as the request tag.
                intent.putExtra("intent_tag", navigation.getTag());
                v.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return navigations.size();
    }

    static class NavigationVH extends RecyclerView.ViewHolder {
        final SuperDraweeView pic;
        final TextView title;

        NavigationVH(View itemView) {
            super(itemView);
            pic = (SuperDraweeView) itemView.findViewById(R.id.img_nine_navigation_pic);
            title = (TextView) itemView.findViewById(R.id.tv_nine_navigation_title);
        }
    }
}
