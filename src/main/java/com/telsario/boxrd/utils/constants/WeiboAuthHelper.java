/*
 * Starts Weibo authorization on the caller's SsoHandler and reports success through the QQ
 * callback type, so one callback serves both platforms.
 */
package com.telsario.boxrd.utils.constants;

import android.app.Activity;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.telsario.boxrd.utils.QqAuthHelper;

/**
 * Weibo sign-in through the given SsoHandler: hands the Weibo uid and token to the callback.
 */
public class WeiboAuthHelper {
    /**
     * Stateless, so one shared instance serves every call.
     */
    private static final WeiboAuthHelper INSTANCE = new WeiboAuthHelper();

    public static WeiboAuthHelper getInstance() {
        return INSTANCE;
    }

    public void authorize(Activity activity, final QqAuthHelper.QqAuthCallback callback, SsoHandler ssoHandler) {
        ssoHandler.authorize(new WbAuthListener() {
            @Override
            public void onSuccess(Oauth2AccessToken token) {
                // The Weibo uid fills the openId slot; nickname and avatar are always null.
                callback.onAuthSuccess(token.getUid(), token.getToken(), null, null);
            }
        });
    }
}
