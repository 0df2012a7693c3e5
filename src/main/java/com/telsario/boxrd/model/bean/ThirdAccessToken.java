/*
 * The @SerializedName values tie the Java names to WeChat's snake-case keys, so the annotations,
 * not the field names, must match the answer.
 */
package com.telsario.boxrd.model.bean;

import com.google.gson.annotations.SerializedName;

/**
 * WeChat's OAuth access-token answer.
 */
public class ThirdAccessToken {
    @SerializedName("access_token")
    public String accessToken;
    @SerializedName("openid")
    public String openId;
    @SerializedName("unionid")
    public String unionId;
}
