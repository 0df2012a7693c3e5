/*
 * Declares the profile screen's contract: the view shows the whole profile or single fields, and
 * the presenter loads it and saves the avatar, nickname, introduce and sex.
 */
package com.telsario.boxrd.ui.mine.personalsetting;

import com.telsario.boxrd.base.BasePresenter;
import com.telsario.boxrd.model.bean.UserInfo;

public interface PersonalContract {

    interface View {
        boolean isOtherUser();

        /** Shows the signed-in user's avatar. */
        void showUserIcon();

        void showNickname(String nickname);

        /** "male" or "female". */
        void showSex(String sex);

        void showIntroduce(String introduce);

        /** Fills the screen; null closes it. */
        void showUserInfo(UserInfo userInfo);
    }

    /** start() loads the profile; the saves change the signed-in user's profile on the server. */
    interface Presenter extends BasePresenter {
        /**
         * The avatar as a Base64 PNG string, passed to ApiService.uploadAvatar unchanged.
         */
        void uploadAvatar(String base64Png);

        void saveNickname(String nickname);

        void saveIntroduce(String introduce);

        void saveSex(String sex);
    }
}
