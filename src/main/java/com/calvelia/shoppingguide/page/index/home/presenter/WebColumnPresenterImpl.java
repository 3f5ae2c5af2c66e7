package com.calvelia.shoppingguide.page.index.home.presenter;

import com.calvelia.shoppingguide.page.index.home.HomeWebColumnView;

public class WebColumnPresenterImpl implements WebColumnPresenter {

    private final HomeWebColumnView view;

    public WebColumnPresenterImpl(HomeWebColumnView view) {
        this.view = view;
    }

    @Override
    public void initialize() {
    }

    @Override
    public void load() {
    }
}
