/*
 * Builds the order string from a JSON biz_content and the request fields, then hands it to
 * Alipay's PayTask on a new thread and passes resultStatus and memo on to the callback.
 */
package com.telsario.boxrd.ui.mine.paytype.payment;

import android.app.Activity;
import android.net.Uri;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.telsario.boxrd.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * Pays an order through the Alipay app (alipay.trade.app.pay).
 */
public class AlipayPayer {
    private static final String APP_ID = "YOUR_ALIPAY_APP_ID";

    private final Activity activity;

    public AlipayPayer(Activity activity) {
        this.activity = activity;
    }

    /**
     * Pays amount (in fen) for the order on a new thread, as Alipay requires, and reports Alipay's
     * answer to callback on that thread.
     */
    public void pay(String orderId, String subject, String body, int amount, String notifyUrl, final PayResultCallback callback) {
        // biz_content carries the order itself; total_amount is the amount as
        // ToastUtils.formatPrice formats it.
        JsonObject bizContent = new JsonObject();
        bizContent.addProperty("out_trade_no", orderId);
        bizContent.addProperty("total_amount", ToastUtils.formatPrice(amount));
        bizContent.addProperty("subject", subject);
        bizContent.addProperty("body", body);
        bizContent.addProperty("product_code", "QUICK_MSECURITY_PAY");
        // The keys are appended in alphabetical order, and getEncodedQuery() returns them
        // URL-encoded as key=value pairs joined by &.
        final String orderInfo = new Uri.Builder()
                .appendQueryParameter("app_id", APP_ID)
                .appendQueryParameter("biz_content", bizContent.toString())
                .appendQueryParameter("charset", "utf-8")
                .appendQueryParameter("method", "alipay.trade.app.pay")
                .appendQueryParameter("notify_url", notifyUrl)
                .appendQueryParameter("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()))
                .appendQueryParameter("version", "1.0")
                .build().getEncodedQuery();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until the Alipay flow returns, which is why it runs off the main
                // thread.
                Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                // Either value is null when the result map lacks that key.
                callback.onResult(result.get("resultStatus"), result.get("memo"));
            }
        }).start();
    }
}
