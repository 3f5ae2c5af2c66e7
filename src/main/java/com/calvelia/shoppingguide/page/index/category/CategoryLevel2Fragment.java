/*
 * Shows one first-level category, with its name as the title and its second-level children in a
 * grid. The category travels as a Serializable argument, so the system can recreate the fragment
 * from its arguments; newInstance is what puts it there. A null children list gives an empty grid.
 */
package com.calvelia.shoppingguide.page.index.category;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.dataoke.shoppingguide.app321783.R;
import com.calvelia.shoppingguide.page.index.category.bean.CategoryLevel1;
import com.calvelia.shoppingguide.page.index.category.bean.CategoryLevel2;
import com.dtk.lib_view.imageview.ImageLoader;
import com.dtk.lib_view.imageview.SuperDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个一级分类的页面: 标题与二级分类网格
 */
public class CategoryLevel2Fragment extends Fragment {

    public static CategoryLevel2Fragment newInstance(CategoryLevel1 category) {
        Bundle args = new Bundle();
        // Works only because CategoryLevel1, and the CategoryLevel2 items in its children,
        // implement Serializable.
        args.putSerializable("category", category);
        CategoryLevel2Fragment fragment = new CategoryLevel2Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category_level2, container, false);
        // getArguments is non-null only for instances built through newInstance.
        CategoryLevel1 category = (CategoryLevel1) getArguments().getSerializable("category");
        ((TextView) view.findViewById(R.id.tv_category_level2_title)).setText(category.getName());
        // A fresh empty list stands in for null so the ArrayAdapter always receives a list.
        List<CategoryLevel2> children = category.getChildren() == null
                ? new ArrayList<CategoryLevel2>() : category.getChildren();
        ((GridView) view.findViewById(R.id.grid_category_level2)).setAdapter(
                new ArrayAdapter<CategoryLevel2>(getContext(), R.layout.item_category_level2, children) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        // A recycled convertView is rebound instead of inflating a new row.
                        View item = convertView != null ? convertView
                                : LayoutInflater.from(getContext()).inflate(R.layout.item_category_level2, parent, false);
                        CategoryLevel2 child = getItem(position);
                        ((TextView) item.findViewById(R.id.tv_category_level2_name)).setText(child.getName());
                        SuperDraweeView image = (SuperDraweeView) item.findViewById(R.id.img_category_level2_pic);
                        // Children without an image URL skip ImageLoader.
                        if (!TextUtils.isEmpty(child.getImage())) {
                            ImageLoader.loadImageWithRadius(child.getImage(), image, 0);
                        }
                        return item;
                    }
                });
        return view;
    }
}
