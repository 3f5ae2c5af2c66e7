package com.calvelia.shoppingguide.page.index.personal.presenter;

import com.calvelia.shoppingguide.page.index.personal.PersonalCenterView;

public class PersonalCenterPresenterImpl implements PersonalCenterPresenter {

    private final PersonalCenterView view;

    public PersonalCenterPresenterImpl(PersonalCenterView view) {
        this.view = view;
    }

    @Override
    public void initData() {
    }

    @Override
    public void refreshData() {
    }

    @Override
    public void refreshModules() {
    }
}
