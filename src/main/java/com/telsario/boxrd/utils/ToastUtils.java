/*
 * Holds one application-wide Toast, made lazily from the first context's application context, and
 * reuses it for every message; the other helpers convert units and money and read connectivity.
 */
package com.telsario.boxrd.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.TypedValue;
import android.widget.Toast;

import java.math.BigDecimal;

/**
 * Toasts and small display helpers. One toast is reused, so a new message replaces the shown one.
 */
public class ToastUtils {
    private static Toast toast;

    public static void init(Context context) {
        // The application context keeps the cached toast from holding on to an activity.
        toast = Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_SHORT);
    }

    public static void show(Context context, String text) {
        if (toast == null) {
            init(context);
        }
        toast.setText(text);
        toast.show();
    }

    public static void show(Context context, int stringRes) {
        show(context, context.getString(stringRes));
    }

    /**
     * Whether a network is connected; toasts when it is not.
     */
    public static boolean checkNetwork(Context context) {
        return checkNetwork(context, true);
    }

    public static boolean checkNetwork(Context context, boolean showToast) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, which counts as not
        // connected.
        boolean connected = info != null && info.isConnected();
        if (!connected && showToast) {
            show(context, "网络不可用，请检查网络设置");
        }
        return connected;
    }

    public static int dp2px(Context context, float dp) {
        // The cast truncates, e.g. 1.5dp at density 1.5 is 2.25 and becomes 2.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Counts from 10000 up as 万 with one decimal, e.g. "12345" gives "1.2万".
     */
    public static String formatCount(String count) {
        double value = Double.parseDouble(count);
        // Numbers below 10000 come back unchanged, e.g. "999"; text that isn't a number throws
        // NumberFormatException.
        return value < 10000 ? count : String.format("%.1f万", value / 10000);
    }

    /**
     * An amount in fen as yuan without trailing zeros, e.g. 1250 gives "12.5".
     */
    public static String formatPrice(int fen) {
        // 1000 fen becomes 10.00 and strips to 1E+1, which toPlainString prints as 10 rather than
        // in exponent form.
        return new BigDecimal(fen).movePointLeft(2).stripTrailingZeros().toPlainString();
    }

    /**
     * An amount in fen as a yuan price, e.g. 1800 gives "￥18".
     */
    public static String formatMoney(int fen) {
        return "￥" + formatPrice(fen);
    }

    /**
     * The folder saved pictures go to, with a trailing slash.
     */
    public static String getPicSavePath() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/";
    }
}
