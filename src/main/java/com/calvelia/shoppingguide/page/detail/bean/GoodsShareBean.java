/*
 * Serializable value holder for the data of a goods share poster, exposed only through getters.
 * Nothing here parses or checks the values, so callers must convert the price strings to numbers
 * themselves.
 */
package com.calvelia.shoppingguide.page.detail.bean;

import java.io.Serializable;

/**
 * 商品分享海报数据; 价格均为字符串, goods_end_time 为秒
 */
public class GoodsShareBean implements Serializable {

    private String title;
    private String price;
    private String original_price;
    private String quan_price;
    private String goods_price_text;
    private String goods_price_type;
    /**
     * An int flag rather than a boolean.
     */
    private int is_tmall;
    /**
     * In seconds, so it must be multiplied by 1000 before it is used with Java's millisecond time
     * APIs.
     */
    private long goods_end_time;

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getOriginal_price() {
        return original_price;
    }

    public String getQuan_price() {
        return quan_price;
    }

    public String getGoods_price_text() {
        return goods_price_text;
    }

    public String getGoods_price_type() {
        return goods_price_type;
    }

    public int getIs_tmall() {
        return is_tmall;
    }

    public long getGoods_end_time() {
        return goods_end_time;
    }
}
