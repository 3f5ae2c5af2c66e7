/*
 * Read-only holder for one item of a session: id, title, price and picture, all kept as strings
 * with getters and no setters.
 */
package com.calvelia.shoppingguide.page.index.ddq.bean;

/**
 * 咚咚抢场次中的一个商品
 */
public class DdqNewListBean {

    private String id;
    private String title;
    private String price;
    private String pic;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getPic() {
        return pic;
    }
}
