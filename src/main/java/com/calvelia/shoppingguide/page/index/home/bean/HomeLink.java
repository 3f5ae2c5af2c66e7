package com.calvelia.shoppingguide.page.index.home.bean;

/**
 * 首页入口: 栏目tab(名称、网址), 攻略与浮窗广告(图片、网址)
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
