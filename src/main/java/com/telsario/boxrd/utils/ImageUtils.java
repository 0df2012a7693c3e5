/*
 * Picks a shareable Uri for a file by API level.
 */
package com.telsario.boxrd.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

public class ImageUtils {

    /**
     * A Uri that other apps may open: a FileProvider content Uri from API 24 on, else a file Uri.
     */
    public static Uri getFileUri(Context context, File file) {
        if (Build.VERSION.SDK_INT >= 24) {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }
}
