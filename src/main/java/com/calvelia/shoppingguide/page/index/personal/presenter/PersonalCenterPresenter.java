/*
 * Declares the operations the personal center fragment calls on its presenter.
 */
package com.calvelia.shoppingguide.page.index.personal.presenter;

public interface PersonalCenterPresenter {

    void initData();

    void refreshData();

    void refreshModules();
}
