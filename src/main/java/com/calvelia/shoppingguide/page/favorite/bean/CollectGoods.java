/*
 * A favorited goods item from the collect list reply. Its id is the key used both for ticking
 * items and for the ids sent on delete.
 */
package com.calvelia.shoppingguide.page.favorite.bean;

/**
 * 收藏的商品; invalid: 已下架/失效
 */
public class CollectGoods {

    private String id;
    private String title;
    private String image;
    private String price;
    private boolean invalid;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getPrice() {
        return price;
    }

    public boolean isInvalid() {
        return invalid;
    }
}
