/*
 * Either shows the logged-out state or fetches the user's info on an io thread and shows it on the
 * main thread, falling back to the kept user on error. The cache size is the sum of bytes under
 * the book folder and the app's cache dir, walked on the calling thread. Clearing removes only the
 * cache dir's contents and then reports the new total.
 */
package com.telsario.boxrd.ui.mine;

import android.content.Context;

import com.telsario.boxrd.BoxrdApplication;
import com.telsario.boxrd.model.bean.UserInfo;
import com.telsario.boxrd.model.bean.gsonData.BaseDetailData;
import com.telsario.boxrd.model.remote.api.ApiService;
import com.telsario.boxrd.utils.config.PathConfig;
import com.telsario.boxrd.utils.manager.UserManager;

import java.io.File;
import java.util.Locale;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * The logged-in user's info (with counts, balance and membership) from the server, which also refreshes
 * the kept user; the cache is the saved chapters and the app's cache folder, of which this empties the latter.
 */
public class MinePresenterImpl implements MineContract.MinePresenter {
    private final MineContract.MineView view;
    private final Context context;

    public MinePresenterImpl(MineContract.MineView view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public void loadUserInfo() {
        // When logged out there is no request, and showLoggedOut is the only callback.
        if (!BoxrdApplication.isLoggedIn) {
            view.showLoggedOut();
            return;
        }
        // The request runs on Schedulers.io and the callbacks run on the main thread, so they can
        // touch the view.
        ApiService.getInstance().getMyInfo(UserManager.getInstance().getUserId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseDetailData<UserInfo>>() {
                    @Override
                    public void accept(BaseDetailData<UserInfo> data) {
                        UserManager.getInstance().setUserInfo(data.detail);
                        view.showUserInfo(data.detail);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        // On failure the last kept info is shown, which may be older than the
                        // server's.
                        view.showUserInfo(UserManager.getInstance().getUserInfo());
                    }
                });
    }

    @Override
    public String getCacheSize() {
        long size = walk(new File(PathConfig.BOOK_PATH), false) + walk(context.getCacheDir(), false);
        // 1048576 is 1024 × 1024. Example: 1310720 bytes / 1048576 = 1.25, giving "1.25M".
        // Locale.US keeps a dot as the decimal separator, and 0 bytes gives "0M" rather than
        // "0.00M".
        return size == 0 ? "0M" : String.format(Locale.US, "%.2fM", size / 1048576f);
    }

    @Override
    public void clearCache() {
        // The cache dir's children are walked, so the dir itself stays. listFiles returns null if
        // the dir can't be listed, hence the check.
        File[] files = context.getCacheDir().listFiles();
        if (files != null) {
            for (File file : files) {
                walk(file, true);
            }
        }
        // Book chapters are not deleted, so the size reported after clearing still counts them.
        view.showCacheSize(getCacheSize());
    }

    /** The bytes of the file or folder's files, deleting them all when delete is set. */
    private static long walk(File file, boolean delete) {
        // Only plain files add their own length; a folder adds nothing by itself.
        long size = file.isFile() ? file.length() : 0;
        // This is null for a plain file or an unlistable folder, which ends the recursion there.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += walk(child, delete);
            }
        }
        // Runs after the children are walked, since a folder can only be deleted once it is empty.
        // The result of delete is not checked, so a file that stays is still counted.
        if (delete) {
            file.delete();
        }
        return size;
    }
}
