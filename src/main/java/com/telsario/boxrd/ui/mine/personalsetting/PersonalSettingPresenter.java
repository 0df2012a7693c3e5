/*
 * start() fetches one profile with ApiService.getUserDetail; each save method builds an ApiService
 * request for the signed-in user's id and passes it to save(), which runs it on an IO thread and
 * applies the answer on the main thread. Both paths show the Throwable's message on failure.
 */
package com.telsario.boxrd.ui.mine.personalsetting;

import android.content.Context;

import com.telsario.boxrd.model.bean.UserInfo;
import com.telsario.boxrd.model.bean.gsonData.BaseDetailData;
import com.telsario.boxrd.model.remote.api.ApiService;
import com.telsario.boxrd.utils.ToastUtils;
import com.telsario.boxrd.utils.manager.UserManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads the profile of the user named username; saves go to the signed-in user and, once the server
 * took them, into the cached user and onto the screen. Refusals show the server's message.
 */
public class PersonalSettingPresenter implements PersonalContract.Presenter {
    private final Context context;
    private final PersonalContract.View view;
    /**
     * Whose profile start() loads; the saves never use it and always go to UserManager's user id.
     */
    private final String username;

    public PersonalSettingPresenter(Context context, PersonalContract.View view, String username) {
        this.context = context;
        this.view = view;
        this.username = username;
    }

    @Override
    public void start() {
        ApiService.getInstance().getUserDetail(null, username)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseDetailData<UserInfo>>() {
                    @Override
                    public void accept(BaseDetailData<UserInfo> data) {
                        // data.detail goes to the view as it is; a null detail is handled by the
                        // view like a failed load.
                        view.showUserInfo(data.detail);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        ToastUtils.show(context, e.getMessage());
                        // null tells the view to close, so a failed load leaves no empty profile
                        // screen.
                        view.showUserInfo(null);
                    }
                });
    }

    @Override
    public void uploadAvatar(String base64Png) {
        save(ApiService.getInstance().uploadAvatar(UserManager.getInstance().getUserId(), base64Png));
    }

    @Override
    public void saveNickname(String nickname) {
        // The field name sent decides what changes: "nickName", "userIntroduce" or "userSex", each
        // with the new value.
        save(ApiService.getInstance().updateUserInfo(UserManager.getInstance().getUserId(), "nickName", nickname));
    }

    @Override
    public void saveIntroduce(String introduce) {
        save(ApiService.getInstance().updateUserInfo(UserManager.getInstance().getUserId(), "userIntroduce", introduce));
    }

    @Override
    public void saveSex(String sex) {
        save(ApiService.getInstance().updateUserInfo(UserManager.getInstance().getUserId(), "userSex", sex));
    }

    /**
     * All four saves share this path, so each success refreshes every field, not only the one
     * changed.
     */
    private void save(Observable<BaseDetailData<UserInfo>> request) {
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseDetailData<UserInfo>>() {
                    @Override
                    public void accept(BaseDetailData<UserInfo> data) {
                        // The cached user object is changed in place, so every holder of it sees
                        // the four new values without another fetch.
                        UserInfo user = UserManager.getInstance().getUserInfo();
                        user.nickName = data.detail.nickName;
                        user.userSex = data.detail.userSex;
                        user.userIntroduce = data.detail.userIntroduce;
                        user.userIcon = data.detail.userIcon;
                        view.showNickname(user.nickName);
                        view.showSex(user.userSex);
                        view.showIntroduce(user.userIntroduce);
                        // Takes no argument; the view reads the signed-in user, whose userIcon was
                        // just set above.
                        view.showUserIcon();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        // On failure the cache and the screen keep their old values.
                        ToastUtils.show(context, e.getMessage());
                    }
                });
    }
}
