/*
 * Declares two Retrofit GET calls whose complete URL, query included, comes from the caller; each
 * emits the parsed response once subscribed.
 */
package com.telsario.boxrd.model.remote.api;

import com.telsario.boxrd.model.bean.ThirdAccessToken;
import com.telsario.boxrd.model.bean.UserThird;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * WeChat's OAuth calls, each by its full URL.
 */
public interface OAuthService {
    @GET
    Observable<ThirdAccessToken> getAccessToken(@Url String url);

    @GET
    Observable<UserThird> getUserInfo(@Url String url);
}
