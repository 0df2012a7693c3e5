// Stands in for the QQ SDK's IUiListener (com.tencent.tauth); the stand-in sign-in only succeeds.
package com.tencent.tauth;

public interface IUiListener {
    /** response is a JSONObject with openid and access_token. */
    void onComplete(Object response);
}
