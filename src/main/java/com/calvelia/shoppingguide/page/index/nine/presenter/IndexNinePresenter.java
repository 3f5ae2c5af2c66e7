package com.calvelia.shoppingguide.page.index.nine.presenter;

import com.calvelia.shoppingguide.page.index.nine.NineNewView;

public class IndexNinePresenter {

    private final NineNewView view;

    public IndexNinePresenter(NineNewView view) {
        this.view = view;
    }

    public void loadData(int type) {
    }

    public void refresh() {
    }

    public void handlePushJump(String url) {
    }
}
