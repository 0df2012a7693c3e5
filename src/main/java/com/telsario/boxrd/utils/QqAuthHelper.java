/*
 * Holds one listener for every QQ login; Tencent calls it back, and it forwards the result to
 * whichever callback login stored last.
 */
package com.telsario.boxrd.utils;

import android.app.Activity;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * QQ sign-in: hands the signed-in QQ identity (openid, access token) to a {@link QqAuthCallback}.
 */
public class QqAuthHelper implements IUiListener {
    private static final QqAuthHelper INSTANCE = new QqAuthHelper();
    /**
     * Shared by every login, so a second login started before the first completes replaces the
     * callback the first one would have reached.
     */
    private QqAuthCallback callback;

    public static QqAuthHelper getInstance() {
        return INSTANCE;
    }

    public void login(Tencent tencent, Activity activity, QqAuthCallback callback) {
        this.callback = callback;
        tencent.login(activity, "all", this);
    }

    @Override
    public void onComplete(Object response) {
        JSONObject json = (JSONObject) response;
        // optString returns an empty string for a missing field, and nickname and avatar are
        // always null here.
        callback.onAuthSuccess(json.optString("openid"), json.optString("access_token"), null, null);
    }

    /** Result of a QQ or Weibo sign-in; nickName and avatarUrl are null when the platform gave none. */
    public interface QqAuthCallback {
        void onAuthSuccess(String openId, String accessToken, String nickName, String avatarUrl);

        void onAuthError(UiError uiError, int source);
    }
}
