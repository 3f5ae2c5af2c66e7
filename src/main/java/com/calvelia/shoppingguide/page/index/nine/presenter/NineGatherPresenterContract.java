/*
 * Declares the aggregate page presenter contract: call init once, then loadData.
 */
package com.calvelia.shoppingguide.page.index.nine.presenter;

public interface NineGatherPresenterContract {

    void init();

    void loadData(int type);
}
