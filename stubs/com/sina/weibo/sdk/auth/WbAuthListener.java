// Stands in for the Weibo SDK's WbAuthListener (com.sina.weibo.sdk.auth); the stand-in sign-in only succeeds.
package com.sina.weibo.sdk.auth;

public interface WbAuthListener {
    void onSuccess(Oauth2AccessToken token);
}
