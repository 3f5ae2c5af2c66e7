package com.calvelia.shoppingguide.page.index.home.bean;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * 接口返回: status == 1 时 data 有效
 */
public class HomeResponse<T> {

    private int status;
    private T data;

    /**
     * IO 线程请求, 主线程回调 data; status 不为 1 时走 onError
     */
    public static <T> ObservableTransformer<HomeResponse<T>, T> unwrap() {
        return new ObservableTransformer<HomeResponse<T>, T>() {
            @Override
            public ObservableSource<T> apply(Observable<HomeResponse<T>> upstream) {
                return upstream.subscribeOn(Schedulers.io())
                        .map(new Function<HomeResponse<T>, T>() {
                            @Override
                            public T apply(HomeResponse<T> resp) {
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
