package com.dtk.lib_view.imageview;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import com.calvelia.shoppingguide.util.picload.BitmapLoader;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Callable;

/**
 * 图片加载: 子线程下载, 主线程按圆角设置到 SuperDraweeView
 */
public class ImageLoader {

    public static void loadImageWithRadius(String url, SuperDraweeView view, float radius) {
        loadImageWithCorners(url, view, radius, radius, radius, radius);
    }

    /**
     * 四个角的半径(px): 左上, 右上, 右下, 左下
     */
    public static void loadImageWithCorners(final String url, final SuperDraweeView view, final float topLeft,
                                            final float topRight, final float bottomRight, final float bottomLeft) {
        Observable.fromCallable(new Callable<Bitmap>() {
            @Override
            public Bitmap call() throws Exception {
                Bitmap bitmap = BitmapLoader.loadBitmap(url);
                if (bitmap == null) {
                    throw new IllegalStateException("image load failed: " + url);
                }
                return round(bitmap, new float[]{topLeft, topLeft, topRight, topRight,
                        bottomRight, bottomRight, bottomLeft, bottomLeft});
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bitmap>() {
                    @Override
                    public void accept(Bitmap bitmap) {
                        view.setImageBitmap(bitmap);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                    }
                });
    }

    private static Bitmap round(Bitmap source, float[] radii) {
        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        Path path = new Path();
        path.addRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radii, Path.Direction.CW);
        new Canvas(output).drawPath(path, paint);
        return output;
    }
}
