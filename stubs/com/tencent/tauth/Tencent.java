// Stands in for the QQ SDK's Tencent (com.tencent.tauth): no QQ app or server; login signs in at once with
// an identity made up from a counter.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class Tencent {
    private static final AtomicInteger COUNTER = new AtomicInteger();

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        int n = COUNTER.incrementAndGet();
        Map<String, String> identity = new HashMap<>();
        identity.put("openid", "qq" + n);
        identity.put("access_token", "qq-token-" + n);
        listener.onComplete(new JSONObject(identity));
        return 0;
    }

    /** The stand-in never leaves the app, so there is no result to take. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
