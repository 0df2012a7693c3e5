/*
 * Thin wrappers over android.util.Log, all under the BoxReader tag except the priority overload;
 * log(format, args) formats first, so a stray % throws.
 */
package com.telsario.boxrd.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "BoxReader";

    public static void log(String format, Object... args) {
        Log.d(TAG, String.format(format, args));
    }

    public static void log(int priority, String tag, String message) {
        Log.println(priority, tag, message);
    }

    public static void reportError(Throwable t) {
        Log.e(TAG, "error", t);
    }

    public static void reportWarning(Throwable t) {
        Log.w(TAG, t);
    }
}
