/*
 * Splits the mine tab into a view and a presenter. The view shows user info, a logged-out state
 * and a cache size; the presenter fetches the info and measures or empties the cache.
 */
package com.telsario.boxrd.ui.mine;

import com.telsario.boxrd.model.bean.UserInfo;

/** The mine tab: the user's info, or the logged-out state, and the cache. */
public interface MineContract {
    interface MineView {
        void showUserInfo(UserInfo userInfo);

        /**
         * Shown instead of making any request when no user is logged in.
         */
        void showLoggedOut();

        void showReadCount(UserInfo userInfo);

        /**
         * Receives a formatted size, such as the one getCacheSize returns after clearCache.
         */
        void showCacheSize(String cacheSize);
    }

    interface MinePresenter {
        /**
         * Ends in either showUserInfo or showLoggedOut.
         */
        void loadUserInfo();

        /** The size of the saved chapters and the app's cache, e.g. "1.25M"; "0M" when there is none. */
        String getCacheSize();

        /** Empties the app's cache and shows the size left. */
        void clearCache();
    }
}
