/*
 * Holds fixed URLs, the Weibo permission scope list and the sharing and social login settings;
 * most values are copied from FeatureFlags once, when this class is first initialized.
 */
package com.telsario.boxrd.utils.constants;

import com.telsario.boxreader.FeatureFlags;

/**
 * @description 固定字段URL常量
 */
public class UrlConstants {

    public static String shareSdkHomeUrl = "http://www.sharesdk.cn";
    public static String cancelNotifyUrl = "http://api.novel.example/User/Order/WxContract/CancelNotify.aspx";
    /**
     * One comma-separated scope string with no spaces, built by concatenation.
     */
    public static String weiboScopes = "email,direct_messages_read,direct_messages_write,"
            + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
            + "follow_app_official_microblog," + "invitation_write";

    public static String qqAppId = FeatureFlags.qqAppId;
    public static String qqAppKey = FeatureFlags.qqAppKey;
    public static String weiboAppKey = FeatureFlags.weiboAppKey;

    public static String wechatAppId = FeatureFlags.wechatAppId;
    public static String wechatAppSecret = FeatureFlags.wechatAppSecret;
    public static String shareTitle = FeatureFlags.shareTitle;
    public static String shareUrl = FeatureFlags.shareUrl;
    /**
     * The base already ends with a slash, so FeatureFlags.linkPath is appended as it is.
     */
    public static String cyreadLink = "http://api.novel.example/" + FeatureFlags.linkPath;
}
