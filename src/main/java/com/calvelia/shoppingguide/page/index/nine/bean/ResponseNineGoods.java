/*
 * Holds the goods list returned by the 9.9 goods request. Its Goods items supply the title, image
 * and price strings that NineGoodsAdapter binds.
 */
package com.calvelia.shoppingguide.page.index.nine.bean;

import java.util.List;

public class ResponseNineGoods {

    private List<Goods> data;

    public List<Goods> getData() {
        return data;
    }

    public static class Goods {
        private String title;
        private String image;
        private String price;

        public String getTitle() {
            return title;
        }

        public String getImage() {
            return image;
        }

        public String getPrice() {
            return price;
        }
    }
}
