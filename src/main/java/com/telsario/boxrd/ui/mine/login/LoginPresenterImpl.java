/*
 * Runs ApiService.thirdLogin subscribed on an IO thread and observed on the main thread, so both
 * callbacks may touch the view and finish the Activity. The five-argument and QQ entry points both
 * end in the six-argument loginWithThirdParty with a null unionId, so every login has one success
 * path and one failure path.
 */
package com.telsario.boxrd.ui.mine.login;

import android.app.Activity;
import android.content.Context;

import com.telsario.boxrd.event.Events;
import com.telsario.boxrd.model.bean.UserInfo;
import com.telsario.boxrd.model.bean.gsonData.BaseDetailData;
import com.telsario.boxrd.model.remote.api.ApiService;
import com.telsario.boxrd.utils.ToastUtils;
import com.telsario.boxrd.utils.manager.UserManager;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Logs in with a third-party identity: the server finds or creates the user, UserManager keeps it,
 * the login events go out and the screen closes. A failed login is cancelled.
 */
public class LoginPresenterImpl implements LoginContract.LoginPresenter {
    /**
     * Must be an Activity: the success path casts it to finish the screen, and any other Context
     * would throw ClassCastException there.
     */
    private final Context context;
    private final LoginContract.LoginView view;

    public LoginPresenterImpl(Context context, LoginContract.LoginView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void loginWithThirdParty(String nickName, String avatarUrl, String loginType, String openId, String accessToken) {
        loginWithThirdParty(nickName, avatarUrl, loginType, openId, accessToken, null);
    }

    @Override
    public void loginWithThirdParty(String nickName, String avatarUrl, String loginType, String openId, String accessToken, String unionId) {
        ApiService.getInstance().thirdLogin(loginType, openId, accessToken, unionId, nickName, avatarUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseDetailData<UserInfo>>() {
                    @Override
                    public void accept(BaseDetailData<UserInfo> data) {
                        // The user is stored before the events are posted, so a subscriber that
                        // reads UserManager on either event already finds the new user.
                        UserManager.getInstance().setUserInfo(data.detail);
                        EventBus.getDefault().post(new Events.LoginStateEvent(Events.LOGIN_SUCCESS));
                        EventBus.getDefault().post(new Events.LoginEvent(Events.LOGIN_ACTION));
                        // The dialog is dismissed before finish() so it is not left attached to a
                        // closing Activity.
                        view.dismissLoadingDialog();
                        ((Activity) context).finish();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        ToastUtils.show(context, "登录失败");
                        // Any error, from the network or the server, ends here; no user is stored
                        // and no event is posted.
                        view.onLoginCancelled();
                    }
                });
    }

    @Override
    public void loginWithThirdPartyQq(String nickName, String avatarUrl, String loginType, String openId, String accessToken) {
        loginWithThirdParty(nickName, avatarUrl, loginType, openId, accessToken);
    }
}
