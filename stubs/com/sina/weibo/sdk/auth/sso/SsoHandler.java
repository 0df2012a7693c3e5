// Stands in for the Weibo SDK's SsoHandler (com.sina.weibo.sdk.auth.sso): no Weibo app or server; authorize
// signs in at once with an identity made up from a counter.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;

import java.util.concurrent.atomic.AtomicInteger;

public class SsoHandler {
    private static final AtomicInteger COUNTER = new AtomicInteger();

    public SsoHandler(Activity activity) {
    }

    public void authorize(WbAuthListener listener) {
        int n = COUNTER.incrementAndGet();
        listener.onSuccess(new Oauth2AccessToken("wb" + n, "wb-token-" + n));
    }

    /** The stand-in never leaves the app, so there is no result to take. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
