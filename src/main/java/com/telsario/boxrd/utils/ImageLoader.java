/*
 * Two cold Flowables build a bitmap from a drawable resource or from a URL, rerunning the whole
 * job on each subscription and emitting one bitmap or one error; saveBitmap then writes a bitmap
 * to disk on the calling thread.
 */
package com.telsario.boxrd.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.telsario.boxrd.BoxrdApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import io.reactivex.Flowable;

/**
 * Bitmaps for plain ImageViews (SimpleDraweeViews load their own URIs). The loads run when
 * subscribed, on the subscriber's scheduler.
 */
public class ImageLoader {

    /**
     * The drawable resource drawn into a bitmap at its intrinsic size.
     */
    public static Flowable<Bitmap> loadResource(final int resId) {
        return Flowable.fromCallable(new Callable<Bitmap>() {
            @Override
            public Bitmap call() {
                Drawable drawable = ContextCompat.getDrawable(BoxrdApplication.instance, resId);
                // Drawables such as plain colours report -1 as their intrinsic size, and
                // createBitmap rejects sizes below 1, so such a drawable becomes a 1x1 bitmap.
                int width = Math.max(drawable.getIntrinsicWidth(), 1);
                int height = Math.max(drawable.getIntrinsicHeight(), 1);
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                drawable.setBounds(0, 0, width, height);
                drawable.draw(new Canvas(bitmap));
                return bitmap;
            }
        });
    }

    /**
     * The image downloaded from url; fails if it cannot be fetched or decoded.
     */
    public static Flowable<Bitmap> loadUrl(final String url) {
        return Flowable.fromCallable(new Callable<Bitmap>() {
            @Override
            public Bitmap call() throws IOException {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                // getInputStream throws for HTTP error statuses, so a 404 also ends the Flowable
                // with an error.
                try (InputStream in = connection.getInputStream()) {
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    // RxJava 2 does not allow a null emission, so undecodable data becomes an
                    // IOException and reaches the subscriber's error path.
                    if (bitmap == null) {
                        throw new IOException("not an image: " + url);
                    }
                    return bitmap;
                } finally {
                    // Runs after try-with-resources has closed the stream, releasing the
                    // connection on success and failure alike.
                    connection.disconnect();
                }
            }
        });
    }

    /**
     * Saves the bitmap as JPEG to dirPath/fileName (creating dirPath); false if nothing was saved.
     */
    public static boolean saveBitmap(Bitmap bitmap, String fileName, String dirPath) {
        if (bitmap == null) {
            return false;
        }
        File dir = new File(dirPath);
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(dir, fileName))) {
            // Quality 100 is the least lossy JPEG setting; compress returns false on failure, and
            // an existing file of the same name is overwritten.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }
}
