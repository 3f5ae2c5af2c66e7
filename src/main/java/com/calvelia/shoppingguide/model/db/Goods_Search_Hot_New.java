/*
 * A hot search term from the API, made of a name and an assign flag and exposed only through
 * getters.
 */
package com.calvelia.shoppingguide.model.db;

import java.io.Serializable;

/**
 * 热搜词; assign == 1 为搜索框默认展示
 */
public class Goods_Search_Hot_New implements Serializable {

    private String name;
    private int assign;

    public String getName() {
        return name;
    }

    public int getAssign() {
        return assign;
    }
}
