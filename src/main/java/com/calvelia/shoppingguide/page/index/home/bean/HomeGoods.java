/*
 * Picture, title and price of one picked goods card, kept as strings; the adapter formats the
 * price only at bind time.
 */
package com.calvelia.shoppingguide.page.index.home.bean;

/**
 * 精选商品: 图片、标题、价格
 */
public class HomeGoods {

    private String pic;
    private String title;
    private String price;

    public String getPic() {
        return pic;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }
}
