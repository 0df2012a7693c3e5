// Stands in for the Weibo SDK's WbSdk (com.sina.weibo.sdk); there is no Weibo service to register with.
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

public final class WbSdk {
    private WbSdk() {
    }

    /**
     * Registers nothing, unlike Weibo's install.
     */
    public static void install(Context context, AuthInfo authInfo) {
    }
}
