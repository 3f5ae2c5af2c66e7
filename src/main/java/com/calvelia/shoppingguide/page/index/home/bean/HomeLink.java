/*
 * Name, image and URL of one entry; the home presenter keys tabs by name and URL and acts on a
 * link only when its URL is non-empty.
 */
package com.calvelia.shoppingguide.page.index.home.bean;

/**
 * 入口: 名称、图片、网址 (首页栏目tab、攻略、浮窗广告, 个人中心的活动图与工具入口)
 */
public class HomeLink {

    private String name;
    private String image;
    private String url;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }
}
