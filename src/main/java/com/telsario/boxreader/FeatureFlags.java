package com.telsario.boxreader;

import com.telsario.boxrd.BoxrdApplication;
import com.telsario.boxrd.utils.FileUtils;

/**
 * These are boxed Boolean constants, and every flag is true.
 */
public final class FeatureFlags {

    public static final Boolean DEBUG = true;
    public static final Boolean agreementHookEnabled = true;
    public static final Boolean thirdPartyLoginEnabled = true;
    public static final Boolean enabled = true;
    public static final Boolean featureEnabled5 = true;

    /** The app's folder on external storage, without a trailing slash. */
    public static final String appDir = FileUtils.getRootPath() + "/BoxReader";
    public static final String CACHE_DIR = appDir + "/cache/";
    /** The previous version's user folder, relative to FileUtils.getRootPath(). */
    public static final String legacyUserDir = "/PenuatReader/user/";
    /** The categories page's section title that gets extra top padding. */
    public static final String PADDED_SECTION_TITLE = "全部分类";

    // Sign-in, share and pay ids (placeholders): QQ app id and key, Weibo app key, WeChat app id,
    // app secret, pay partner id and pay signing key.
    public static final String qqAppId = "YOUR_QQ_APP_ID";
    public static final String qqAppKey = "YOUR_QQ_APP_KEY";
    public static final String weiboAppKey = "YOUR_WEIBO_APP_KEY";
    public static final String wechatAppId = "YOUR_WECHAT_APP_ID";
    public static final String wechatAppSecret = "YOUR_WECHAT_APP_SECRET";
    public static final String shareTitle = "YOUR_WECHAT_PARTNER_ID";
    public static final String shareUrl = "YOUR_WECHAT_PAY_KEY";
    public static final String linkPath = "download";

    public static String getString(int resId) {
        return BoxrdApplication.instance.getString(resId);
    }
}
