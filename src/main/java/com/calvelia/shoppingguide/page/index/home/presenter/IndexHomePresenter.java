package com.calvelia.shoppingguide.page.index.home.presenter;

import com.calvelia.shoppingguide.model.db.Goods_Search_Hot_New;
import com.calvelia.shoppingguide.page.index.home.IndexHomeView;
import com.calvelia.shoppingguide.ui.fragment.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class IndexHomePresenter {

    public static List<Goods_Search_Hot_New> hotSearchList = new ArrayList<>();

    private final IndexHomeView view;

    public IndexHomePresenter(IndexHomeView view) {
        this.view = view;
    }

    public void loadTabs() {
    }

    public void loadCategories() {
    }

    public void loadBanner() {
    }

    public void loadFloat() {
    }

    public void loadFixation() {
    }

    public void onResume() {
    }

    public void onVisible() {
    }

    public void onInvisible() {
    }

    public void openSearch() {
    }

    public void openUrl(String url) {
    }

    public BaseFragment getTab(int position) {
        return null;
    }
}
