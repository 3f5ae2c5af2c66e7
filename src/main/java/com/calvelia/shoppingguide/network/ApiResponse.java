/*
 * Generic envelope for API replies, whose status and data Gson fills. unwrap turns an Observable
 * of envelopes into an Observable of plain data: the request runs on the IO scheduler, the
 * envelope is checked there, and results and errors arrive on Android's main thread.
 */
package com.calvelia.shoppingguide.network;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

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

    /**
     * IO 线程请求, 主线程回调 data; status 不为 1 时走 onError
     */
    public static <T> ObservableTransformer<ApiResponse<T>, T> unwrap() {
        return new ObservableTransformer<ApiResponse<T>, T>() {
            @Override
            public ObservableSource<T> apply(Observable<ApiResponse<T>> upstream) {
                // subscribeOn moves the network subscription to the IO scheduler wherever the
                // operator sits, so the request never runs on the caller's thread.
                return upstream.subscribeOn(Schedulers.io())
                        .map(new Function<ApiResponse<T>, T>() {
                            @Override
                            public T apply(ApiResponse<T> resp) {
                                // Null data fails even when status is 1, so subscribers never
                                // receive null. For example, status 1 with data null raises
                                // "status 1" through onError.
                                if (resp.status != 1 || resp.data == null) {
                                    throw new IllegalStateException("status " + resp.status);
                                }
                                return resp.data;
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
