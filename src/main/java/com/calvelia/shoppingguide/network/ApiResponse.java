package com.calvelia.shoppingguide.network;

/**
 * 接口通用返回: status 1 成功, data 为结果
 */
public class ApiResponse<T> {

    private int status;
    private T data;

    public int getStatus() {
        return status;
    }

    public T getData() {
        return data;
    }
}
