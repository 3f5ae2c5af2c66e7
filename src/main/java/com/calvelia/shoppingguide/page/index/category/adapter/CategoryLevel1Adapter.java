/*
 * Binds first-level categories to VerticalTabLayout tabs. The count is the list size, and each tab
 * gets the category's name and, only when an image URL is present, its image. The list is kept by
 * reference, so later changes made by the caller show up at the next bind.
 */
package com.calvelia.shoppingguide.page.index.category.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.calvelia.shoppingguide.page.index.category.bean.CategoryLevel1;
import com.calvelia.shoppingguide.page.index.category.widget.verticaltablayout.TabView;
import com.calvelia.shoppingguide.page.index.category.widget.verticaltablayout.VerticalTabLayout;
import com.dtk.lib_view.imageview.ImageLoader;

import java.util.List;

/**
 * 一级分类竖向tab: 标题, 有图片时显示图片
 */
public class CategoryLevel1Adapter implements VerticalTabLayout.TabAdapter {

    private final Activity activity;
    private final List<CategoryLevel1> categories;

    public CategoryLevel1Adapter(Activity activity, List<CategoryLevel1> categories) {
        this.activity = activity;
        this.categories = categories;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public void bindTab(TabView tab, int position) {
        CategoryLevel1 category = categories.get(position);
        tab.getTitleView().setText(category.getName());
        // Visibility is set in both branches, so the image view always matches the category it is
        // bound to.
        if (TextUtils.isEmpty(category.getImage())) {
            tab.getImageView().setVisibility(View.GONE);
        } else {
            tab.getImageView().setVisibility(View.VISIBLE);
            ImageLoader.loadImageWithRadius(category.getImage(), tab.getImageView(), 0);
        }
    }
}
