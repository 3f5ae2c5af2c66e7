/*
 * One page of picked goods plus total, the count across all pages that the pick presenter uses to
 * stop loading more.
 */
package com.calvelia.shoppingguide.page.index.home.bean;

import java.util.List;

/**
 * 精选商品的一页, total 为总数
 */
public class HomeGoodsPage {

    private int total;
    private List<HomeGoods> list;

    public int getTotal() {
        return total;
    }

    public List<HomeGoods> getList() {
        return list;
    }
}
