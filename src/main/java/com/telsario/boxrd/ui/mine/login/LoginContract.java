/*
 * Declares the login screen's view and presenter interfaces; the presenter turns a third-party
 * identity into a signed-in user and reports back through the view, which is closed or cancelled.
 */
package com.telsario.boxrd.ui.mine.login;

import com.telsario.boxrd.base.BasePresenter;

/**
 * Contract between the login screen and its presenter.
 */
public class LoginContract {

    interface LoginView {
        /** Dismisses the loading dialog and closes the screen. */
        void onLoginCancelled();

        void dismissLoadingDialog();
    }

    interface LoginPresenter extends BasePresenter {
        void loginWithThirdParty(String nickName, String avatarUrl, String loginType, String openId, String accessToken);

        /**
         * Same login with an extra unionId; LoginPresenterImpl's five-argument form passes null
         * for it.
         */
        void loginWithThirdParty(String nickName, String avatarUrl, String loginType, String openId, String accessToken, String unionId);

        void loginWithThirdPartyQq(String nickName, String avatarUrl, String loginType, String openId, String accessToken);
    }
}
