/*
 * Loads an image into a SuperDraweeView with rounded corners. The download runs on an RxJava io
 * thread, and the result is applied on the main thread. Failures are dropped, so the view keeps
 * what it showed before.
 */
package com.dtk.lib_view.imageview;

import android.graphics.Bitmap;

import com.calvelia.shoppingguide.util.picload.BitmapLoader;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Callable;

/**
 * 图片加载: 子线程下载, 主线程设到 SuperDraweeView
 */
public class ImageLoader {

    public static void loadImageWithRadius(String url, SuperDraweeView view, float radius) {
        // Uses the same radius for all four corners.
        loadImageWithCorners(url, view, radius, radius, radius, radius);
    }

    /**
     * 四个角的半径(px): 左上, 右上, 右下, 左下; 加载失败时保留原图
     */
    public static void loadImageWithCorners(final String url, final SuperDraweeView view, final float topLeft,
                                            final float topRight, final float bottomRight, final float bottomLeft) {
        // BitmapLoader blocks, so subscribeOn(io) keeps the download off the main thread, and
        // observeOn(mainThread) brings the result back for the view calls.
        Observable.fromCallable(new Callable<Bitmap>() {
            @Override
            public Bitmap call() throws Exception {
                // A null result is turned into an error, because RxJava 2 does not allow null
                // values from fromCallable.
                Bitmap bitmap = BitmapLoader.loadBitmap(url);
                if (bitmap == null) {
                    throw new IllegalStateException("image load failed: " + url);
                }
                return bitmap;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bitmap>() {
                    @Override
                    public void accept(Bitmap bitmap) {
                        // The radii are set just before the bitmap, so a failed load leaves the
                        // old corners unchanged.
                        view.setCornerRadii(topLeft, topRight, bottomRight, bottomLeft);
                        view.setImageBitmap(bitmap);
                    }
                }, new Consumer<Throwable>() {
                    // The empty error consumer swallows the failure, which also keeps RxJava from
                    // reporting it as an unhandled error.
                    @Override
                    public void accept(Throwable throwable) {
                    }
                });
    }
}
