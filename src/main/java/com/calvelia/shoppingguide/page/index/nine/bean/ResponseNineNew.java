/*
 * Holds the 9.9 home response. IndexNinePresenter turns its navigation entries into the top grid
 * and its categories into one tab and pager page each.
 */
package com.calvelia.shoppingguide.page.index.nine.bean;

import java.util.List;

/**
 * 9.9页: 顶部导航与商品分类
 */
public class ResponseNineNew {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<Navigation> navigations;
        private List<Category> categories;

        public List<Navigation> getNavigations() {
            return navigations;
        }

        public List<Category> getCategories() {
            return categories;
        }
    }

    /*导航: 点击进入聚合页*/
    public static class Navigation {
        private String title;
        /**
         * Forwarded as the "intent_tag" extra when the entry is tapped, and used by the aggregate
         * page as its request tag.
         */
        private String tag;
        private String image;

        public String getTitle() {
            return title;
        }

        public String getTag() {
            return tag;
        }

        public String getImage() {
            return image;
        }
    }

    /**
     * The id becomes the "cid" argument of a NineGoodsListFragment, and the name becomes the tab
     * title at the same index.
     */
    public static class Category {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
