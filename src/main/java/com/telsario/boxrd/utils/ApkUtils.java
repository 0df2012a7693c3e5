/*
 * Opens the download address with a plain view intent, so the app that handles that Uri does the
 * downloading, not this code.
 */
package com.telsario.boxrd.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * App updates.
 */
public class ApkUtils {

    /** Hands the APK's download address to the system, which downloads it and offers to install it. */
    public static void installApk(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
