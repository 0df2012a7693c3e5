/*
 * Lets the user sign in through WeChat, Weibo or QQ once the agreement checkbox is ticked, and
 * opens the agreement and privacy pages. A tap on a provider row stores the provider in loginType,
 * disables all three rows for five seconds and starts that provider's SDK authorization. QQ and
 * Weibo report back through AuthListener, after onActivityResult passes the SDK data on. WeChat
 * reports back as a ThirdLoginEvent on EventBus. Either path shows the shared loading dialog and
 * hands the user's id, token, nickname, avatar and loginType to the presenter, and onDestroy
 * undoes the EventBus registration made in initView.
 */
package com.telsario.boxrd.ui.mine.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.Observable;

import butterknife.BindView;
import butterknife.OnClick;

import com.telsario.boxrd.base.BaseActivity;
import com.telsario.boxrd.event.Events;
import com.telsario.boxrd.event.Events.LoginStateEvent;
import com.telsario.boxrd.event.Events.ThirdLoginEvent;
import com.telsario.boxrd.ui.html.HtmlActivity;
import com.telsario.boxrd.utils.QqAuthHelper;
import com.telsario.boxrd.utils.ToastUtils;
import com.telsario.boxrd.utils.config.ConfigValues;
import com.telsario.boxrd.utils.constants.UrlConstants;
import com.telsario.boxrd.utils.constants.WeiboAuthHelper;
import com.telsario.boxreader.FeatureFlags;
import com.telsario.boxreader.R;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LoginActivity extends BaseActivity implements LoginContract.LoginView {

    @BindView(R.id.ivLoginBack)
    ImageView mIvLoginBack;
    @BindView(R.id.tvcontent)//checkbox
    CheckBox mCheckBox;
    @BindView(R.id.rlLoginWeibo)
    RelativeLayout mRLLoginWeibo;
    @BindView(R.id.rlLoginWechat)
    RelativeLayout mRLLoginWechat;
    @BindView(R.id.rlLoginqq)
    RelativeLayout mRLLoginQq;
    @BindView(R.id.tvcontent1)
    TextView mTvUserAgreement;
    @BindView(R.id.tvcontent2)
    TextView mTvPrivacyPolicy;
    /**
     * Static, so one dialog is shared by every LoginActivity instance; null means none is held,
     * and showLoadingDialog relies on that to avoid building a second one.
     */
    private static Dialog loadingDialog;

    private LoginContract.LoginPresenter loginPresenter;

    private IWXAPI wxApi;
    /**
     * Provider tag set by the last provider tap (the WeChat constant, "weibo" or "qq") and read
     * later when the result arrives, so it must be set before the SDK call that produces that
     * result.
     */
    private String loginType;

    private QqAuthHelper qqAuthHelper = QqAuthHelper.getInstance();
    private WeiboAuthHelper weiboAuthHelper = WeiboAuthHelper.getInstance(); //微博登陆逻辑
    /**
     * Created on the first Weibo tap and null until then, which is why onActivityResult checks it
     * before use.
     */
    private SsoHandler weiboSsoHandler;
    /**
     * Handle of the most recent five-second re-enable timer, kept so onDestroy can dispose it.
     */
    private Disposable loginTimer;


    public static void start(Context context) {
        Intent starter = new Intent(context, LoginActivity.class);
        context.startActivity(starter);
    }

    private long lastClickTime = 0;

    @Override
    protected void initView() {
        super.initView();
        loginPresenter = new LoginPresenterImpl(context, this);
        EventBus.getDefault().register(this);

        // When third-party login is on, only the WeChat row is made visible here and the WeChat
        // API is created; the QQ and Weibo rows keep their layout visibility. When it is off, all
        // three rows are hidden, so the WeChat branch of onClick, which uses wxApi, cannot be
        // reached while wxApi is null.
        if (FeatureFlags.thirdPartyLoginEnabled == true) {
            mRLLoginWechat.setVisibility(View.VISIBLE);
            wxApi = WXAPIFactory.createWXAPI(this, UrlConstants.wechatAppId);
        } else {
            mRLLoginWechat.setVisibility(View.GONE);
            mRLLoginQq.setVisibility(View.GONE);
            mRLLoginWeibo.setVisibility(View.GONE);
        }
        // Both link texts come from string resources holding HTML markup, rendered through
        // Html.fromHtml.
        mTvUserAgreement.setText(Html.fromHtml(getResources().getString(R.string.agreement_content1)));
        mTvPrivacyPolicy.setText(Html.fromHtml(getResources().getString(R.string.agreement_content2)));
    }

    @OnClick({R.id.rlLoginWechat, R.id.rlLoginWeibo, R.id.rlLoginqq, R.id.ivLoginBack, R.id.tvcontent1, R.id.tvcontent2})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlLoginWechat:
                // All three provider branches refuse to start until the agreement checkbox is
                // ticked; they show a toast and leave the rows clickable.
                if (!mCheckBox.isChecked()) {
                    ToastUtils.show(context, "请先勾选同意“用户协议”和“隐私政策”");
                    return;
                }
                // Disabling the rows before the SDK call stops repeated taps from launching
                // several authorizations within the five-second window.
                disableLoginTemporarily();
                loginType = Events.LOGIN_TYPE_WECHAT;
                if (!wxApi.isWXAppInstalled()) {
                    ToastUtils.show(this, "微信未安装！");
                    // Nothing was launched, so the WeChat row is re-enabled at once instead of
                    // waiting for the timer; the other two rows still wait.
                    mRLLoginWechat.setClickable(true);
                } else {
                    ToastUtils.show(context, "正在登录");
                    final SendAuth.Req req = new SendAuth.Req();
                    // WeChat answers asynchronously; its result reaches this screen as a
                    // ThirdLoginEvent handled by loginWechatSuccess.
                    req.scope = "snsapi_userinfo";
                    wxApi.sendReq(req);
                }
                break;
            case R.id.rlLoginWeibo:
                if (!mCheckBox.isChecked()) {
                    ToastUtils.show(context, "请先勾选同意“用户协议”和“隐私政策”");
                    return;
                }
                disableLoginTemporarily();
                loginType = "weibo";
                ToastUtils.show(context, "正在登录");
                //新浪微博
                weiboSsoHandler = new SsoHandler(activity);
                weiboAuthHelper.getInstance().authorize(activity, new AuthListener(), weiboSsoHandler);
                break;
            case R.id.rlLoginqq:
                if (!mCheckBox.isChecked()) {
                    ToastUtils.show(context, "请先勾选同意“用户协议”和“隐私政策”");
                    return;
                }
                disableLoginTemporarily();
                //调用QQ登陆方法
                loginType = "qq";
                ToastUtils.show(context, "正在登录");
                // A new Tencent instance is created on each QQ tap from the app id in
                // UrlConstants.
                Tencent mTencent = Tencent.createInstance(UrlConstants.qqAppId, this);
                qqAuthHelper.getInstance().login(mTencent, activity, new AuthListener());
                break;
            case R.id.ivLoginBack:
                finish();
                break;
            case R.id.tvcontent1:
                // Both links open HtmlActivity with a page address taken from resources and a
                // fixed title.
                HtmlActivity.start(getContext(), getResources().getString(R.string.html_user_agreement), "用户协议");
                break;
            case R.id.tvcontent2:
                HtmlActivity.start(getContext(), getResources().getString(R.string.html_privacy_policy), "隐私政策");
                break;
            default:
                break;
        }
    }

    public void disableLoginTemporarily() {
        setLoginButtonsClickable(false);
        // Emits once after five seconds, and observeOn moves the completion to the main thread so
        // the rows are touched on the UI thread. For example, a tap at t=0 disables all three
        // rows, and they become clickable again at t=5 s whether or not login has finished.
        loginTimer = Observable.timer(5L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).doOnComplete(new Action() {
            @Override
            public void run() throws Exception {
                setLoginButtonsClickable(true);
            }
        }).subscribe();
    }

    /**
     * 设置登陆相关按钮的可点击状态
     *
     * @param clickable
     */
    public void setLoginButtonsClickable(boolean clickable) {
        mRLLoginWeibo.setClickable(clickable);
        mRLLoginWechat.setClickable(clickable);
        mRLLoginQq.setClickable(clickable);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_login;
    }

    @Override
    protected boolean showTitleBar() {
        return false;
    }

    @Override
    protected String getPageTitle() {
        return null;
    }

    @Override
    public void onLoginCancelled() {
        dismissLoadingDialog();
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only these two request codes go to the Tencent SDK, with qqAuthHelper as the listener.
        // Once a Weibo handler exists, every result is also passed to it before the base class
        // sees it.
        if (requestCode == 11101 || requestCode == 10102) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqAuthHelper);
        }
        if (weiboSsoHandler != null) {
            weiboSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // The timer would otherwise touch the unbound buttons after the screen is gone.
        if (loginTimer != null) {
            loginTimer.dispose();
        }
        super.onDestroy();
        // Undoes the registration made in initView, so EventBus stops delivering login events to
        // this destroyed screen.
        EventBus.getDefault().unregister(this);
    }

    public static void showLoadingDialog(Activity context) {
        // A second call while a dialog is held does nothing, so two success callbacks still show
        // only one dialog. The dialog cannot be cancelled, so only dismissLoadingDialog removes
        // it.
        if (loadingDialog == null) {
            loadingDialog = new Dialog(context, R.style.BasicDialog);
            loadingDialog.setContentView(R.layout.dialog_progressing);
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        }
    }

    @Override
    protected void onPause() {
        // Any pause, including switching to another app, closes the shared dialog.
        dismissLoadingDialog();
        super.onPause();
    }

    @Override
    public void dismissLoadingDialog() {
        try {
            if (loadingDialog != null) {
                // The field is cleared only after a dismiss, so the next showLoadingDialog builds
                // a fresh dialog for the activity it is given.
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
            }
        } catch (Exception e) {

        }
    }

    @Subscribe
    public void loginWechatSuccess(ThirdLoginEvent loginEvent) {
        showLoadingDialog(activity);
        if (ConfigValues.wechatExtraEnabled.equals("true")) {
            loginPresenter.loginWithThirdParty(loginEvent.nickName, loginEvent.avatarUrl, loginType, loginEvent.openId, loginEvent.accessToken, loginEvent.unionId);
        } else {
            loginPresenter.loginWithThirdParty(loginEvent.nickName, loginEvent.avatarUrl, loginType, loginEvent.openId, loginEvent.accessToken);
        }
    }


    @Subscribe
    public void loginWechatFailed(LoginStateEvent loginEvent) {
        //暂时不处理
    }

    /**
     * Callback passed to both the QQ and the Weibo authorization started in onClick; the results
     * arrive once the SDKs receive their data through onActivityResult.
     */
    class AuthListener implements QqAuthHelper.QqAuthCallback {

        @Override
        public void onAuthSuccess(String openId, String accessToken, String nickName, String avatarUrl) {
            showLoadingDialog(activity);
            // The QQ-specific presenter call is used only when the config value is the string
            // "true" and the last tap was QQ, so a Weibo login always takes the generic path.
            if ("true".equals(ConfigValues.qqExtraEnabled) && "qq".equals(loginType)) {
                loginPresenter.loginWithThirdPartyQq(nickName, avatarUrl, loginType, openId, accessToken);
            } else {
                loginPresenter.loginWithThirdParty(nickName, avatarUrl, loginType, openId, accessToken);
            }
        }

        @Override
        public void onAuthError(UiError uiError, int source) {
            // Only a toast is shown; the rows become clickable again when the five-second timer
            // ends.
            ToastUtils.show(context, "失败");
        }


    }
}
