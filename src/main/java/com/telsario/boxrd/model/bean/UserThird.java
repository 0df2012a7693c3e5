/*
 * Only openid has no annotation, because its Java name already equals the JSON key.
 */
package com.telsario.boxrd.model.bean;

import com.google.gson.annotations.SerializedName;

/**
 * WeChat's user-info answer.
 */
public class UserThird {
    public String openid;
    @SerializedName("unionid")
    public String unionId;
    @SerializedName("nickname")
    public String nickName;
    @SerializedName("headimgurl")
    public String headImgurl;
}
