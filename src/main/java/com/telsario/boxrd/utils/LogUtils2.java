package com.telsario.boxrd.utils;

import android.util.Log;

public class LogUtils2 {

    public static void log(String format, Object... args) {
        Log.d("BoxReader", String.format(format, args));
    }
}
