/*
 * Downloads and decodes an image over HTTP on the calling thread. It returns null instead of
 * throwing on any failure.
 */
package com.calvelia.shoppingguide.util.picload;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BitmapLoader {

    /**
     * 在调用线程下载图片, 失败返回 null
     */
    public static Bitmap loadBitmap(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Allows 10 seconds for connecting and another 10 seconds for each read.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            InputStream in = connection.getInputStream();
            try {
                // decodeStream returns null for data it cannot decode, so callers get null in that
                // case too.
                return BitmapFactory.decodeStream(in);
            } finally {
                // The inner finally closes the stream even when decoding throws.
                in.close();
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                // Releases the connection on the success path and on the failure path.
                connection.disconnect();
            }
        }
    }
}
