/*
 * Two-step contract for a web column: initialize prepares the view, and load fetches the page.
 */
package com.calvelia.shoppingguide.page.index.home.presenter;

public interface WebColumnPresenter {

    void initialize();

    void load();
}
