/*
 * Builds the cashier page address for an order and later opens it: buildPayParams pairs the page
 * with the activity that will start it, and pay only launches a view intent from that activity.
 */
package com.telsario.boxrd.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Pair;

/**
 * Pays an order on the server's cashier page, opened in the browser.
 */
public class OrderPayUtils {

    /** The activity to open the page from, and the order's cashier page; addTime as yyyyMMddHHmmss. */
    public static Pair<Activity, Uri> buildPayParams(String orderId, String amount, String orderType, Activity activity, String userId, String addTime) {
        // appendQueryParameter percent-encodes each value, and addTime goes out under the name
        // time.
        Uri page = Uri.parse("http://api.reader.example/pay/cashier").buildUpon()
                .appendQueryParameter("orderId", orderId)
                .appendQueryParameter("amount", amount)
                .appendQueryParameter("orderType", orderType)
                .appendQueryParameter("userId", userId)
                .appendQueryParameter("time", addTime)
                .build();
        return new Pair<Activity, Uri>(activity, page);
    }

    public static void pay(Pair<Activity, Uri> params) {
        params.first.startActivity(new Intent(Intent.ACTION_VIEW, params.second));
    }
}
