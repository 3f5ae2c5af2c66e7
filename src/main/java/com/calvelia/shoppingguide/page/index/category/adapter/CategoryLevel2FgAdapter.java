/*
 * Pager adapter that builds one CategoryLevel2Fragment per first-level category from a private
 * copy of the list. updateData replaces the copy and notifies the pager. Because getItemPosition
 * answers POSITION_NONE, every existing page is dropped and rebuilt from the new data.
 */
package com.calvelia.shoppingguide.page.index.category.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.calvelia.shoppingguide.page.index.category.CategoryLevel2Fragment;
import com.calvelia.shoppingguide.page.index.category.bean.CategoryLevel1;
import com.calvelia.shoppingguide.page.index.category.widget.vertical.DummyViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 每个一级分类一页, 页面展示其二级分类
 */
public class CategoryLevel2FgAdapter extends FragmentStatePagerAdapter {

    private final List<CategoryLevel1> categories = new ArrayList<>();

    public CategoryLevel2FgAdapter(FragmentManager fragmentManager, List<CategoryLevel1> categories,
                                   DummyViewPager viewPager, String pageName) {
        super(fragmentManager);
        // The list is copied, so changes the caller makes later do not reach the pager until
        // updateData.
        this.categories.addAll(categories);
    }

    public void updateData(List<CategoryLevel1> data) {
        categories.clear();
        categories.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is built from the category at that position whenever the pager asks for
        // one.
        return CategoryLevel2Fragment.newInstance(categories.get(position));
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // 数据替换后重建页面
        return POSITION_NONE;
    }
}
