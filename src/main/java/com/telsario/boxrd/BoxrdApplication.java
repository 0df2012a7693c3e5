/*
 * Sets up process-wide state at app start and keeps a list of open activities. attachBaseContext
 * installs MultiDex first. onCreate then runs the registry, reader-core and preferences
 * initializers and fills the static userAgent and channelNo from package info and manifest
 * metadata. After that it starts the Weibo, WeChat and Getui push SDKs, plants a log tree, creates
 * the cache directory and starts Fresco. The public static fields are shared session state that
 * other classes read and write directly. The activity list keeps the order in which activities
 * were added, and getTopActivity relies on that order.
 */
package com.telsario.boxrd;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.multidex.MultiDex;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.telsario.boxrd.getui.GetuiIntentService;
import com.telsario.boxrd.getui.GetuiPushService;
import com.telsario.boxrd.model.source.local.AppPreferences;
import com.telsario.boxrd.registry.ServiceRegistry;
import com.telsario.boxrd.utils.LogUtils;
import com.telsario.boxrd.utils.StringUtils;
import com.telsario.boxrd.utils.constants.UrlConstants;
import com.telsario.boxreader.FeatureFlags;
import com.telsario.reader.ReaderApplication;
import com.telsario.reader.core.ReaderInitializer;
import com.igexin.sdk.PushManager;
import com.sdk.SdkInitializer;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class BoxrdApplication extends ReaderApplication {

    /**
     * Assigned in onCreate before the Weibo setup, which reads this field rather than this.
     */
    public static BoxrdApplication instance;
    public static String userId = "";
    public static String userName = "";
    public static String versionCode = "0";
    /**
     * Stays "0" unless the CHANNEL_NO metadata is longer than one character; its first character
     * is then dropped, so "c1024" becomes "1024".
     */
    public static String channelNo = "0";
    public static String token = "";
    /**
     * Starts as a fixed prefix; onCreate sets the prefix and the package versionName (afresh for
     * each Application created in the process), so a versionName of "2.1" gives "MTYD_a.2.1".
     */
    public static String userAgent = "MTYD" + "_a.";
    /**
     * Read by BookDetailCommentAdapter to decide whether a like tap opens the login screen.
     */
    public static Boolean isLoggedIn = false;
    /**
     * Created in onCreate; holds each tracked activity at most once, in order of first add, and
     * its last entry counts as the top.
     */
    private List<Activity> activityStack;

    @Override protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed here so that classes in secondary dex files can be loaded before onCreate runs
        // any initializer.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ServiceRegistry.getInstance().init(this);
        ReaderInitializer.getInstance().init(this);
        AppPreferences.getInstance().init(this);

        instance = this;
        activityStack = new ArrayList<>();
        // App版本
        try {
            PackageInfo pkg = getPackageManager().getPackageInfo(getPackageName(), 0);
            BoxrdApplication.userAgent = "MTYD" + "_a." + pkg.versionName;
            // 渠道号
            String channels = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData.getString("CHANNEL_NO");
            // The length check makes sure substring(1) leaves at least one character.
            if (!StringUtils.isEmpty(channels) && channels.length() > 1) {
                BoxrdApplication.channelNo = channels.substring(1);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, userAgent and channelNo keep the values they already
            // had.
            e.printStackTrace();
        }

        SdkInitializer.init(this);
        // 微博SDK注册
        AuthInfo authInfo = new AuthInfo(BoxrdApplication.instance, UrlConstants.weiboAppKey, UrlConstants.shareSdkHomeUrl, UrlConstants.weiboScopes);
        WbSdk.install(BoxrdApplication.instance, authInfo);
        // 注册微信
        IWXAPI api = WXAPIFactory.createWXAPI(this, UrlConstants.wechatAppId, true);
        api.registerApp(UrlConstants.wechatAppId);
        // 日志拦截器
        Timber.plant(new LogRouter());
        //初始化个推
        PushManager.getInstance().initialize(this.getApplicationContext(), GetuiPushService.class);
        // 注册自定义推送消息处理的 IntentService
        PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), GetuiIntentService.class);

        ensureCacheDir();
        Fresco.initialize(this);
    }

    /**
     * 获取缓存目录，不存在则创建
     */
    public File ensureCacheDir() {
        File file = new File(FeatureFlags.CACHE_DIR);
        if (file.exists()) {
            return file;
        }
        file.mkdirs();
        return file;
    }

    @Override
    public void addActivity(Activity activity) {
        // The contains check keeps an activity from being listed twice when it registers again.
        if (!activityStack.contains(activity)) {
            activityStack.add(activity);
        }
    }

    @Override
    public void removeActivity(Activity activity) {
        // Finishes the activity only if it was tracked; untracked activities are left running.
        if (activityStack.contains(activity)) {
            activityStack.remove(activity);
            activity.finish();
        }
    }

    @Override
    public void finishAllActivities() {
        // Finishes every tracked activity in the order it was added.
        for (Activity activity : activityStack) {
            activity.finish();
        }
    }

    public Activity getTopActivity() {
        // Returns null when nothing has been added yet.
        if ((activityStack == null) || (activityStack.isEmpty())) {
            return null;
        }
        return activityStack.get(activityStack.size() - 1);
    }

    /**
     * Drops verbose and debug entries and passes every other entry to LogUtils.log. An attached
     * throwable is also reported at error or warn level, so Timber.e(t, msg) calls reportError,
     * while Timber.i(t, msg) is only logged.
     */
    private static class LogRouter extends Timber.Tree {

        @Override
        protected void log(int priority, String tag, String message, Throwable t) {
            if (priority == android.util.Log.VERBOSE || priority == android.util.Log.DEBUG) {
                return;
            }

            LogUtils.log(priority, tag, message);

            if (t != null) {
                if (priority == android.util.Log.ERROR) {
                    LogUtils.reportError(t);
                } else if (priority == android.util.Log.WARN) {
                    LogUtils.reportWarning(t);
                }
            }
        }
    }
}
