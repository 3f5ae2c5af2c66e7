/*
 * Category list reply that carries its own status and data rather than the ApiResponse envelope.
 */
package com.calvelia.shoppingguide.page.index.category.bean;

import java.util.List;

public class ResponseCategoryProNew {

    private int status;
    private List<CategoryLevel1> data;

    public int getStatus() {
        return status;
    }

    public List<CategoryLevel1> getData() {
        return data;
    }
}
