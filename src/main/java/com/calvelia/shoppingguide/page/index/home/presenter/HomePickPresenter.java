package com.calvelia.shoppingguide.page.index.home.presenter;

import com.calvelia.shoppingguide.page.index.home.HomePickView;

public class HomePickPresenter {

    public static String pendingUrl = "";

    private final HomePickView view;

    public HomePickPresenter(HomePickView view) {
        this.view = view;
    }

    public void refreshData() {
    }

    public void loadPage(int position) {
    }

    public void openUrl(String url) {
    }

    public void destroy() {
    }
}
