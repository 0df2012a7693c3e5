package com.telsario.boxrd.model.remote.api;

import com.telsario.boxrd.exception.ApiClient;
import com.telsario.boxrd.model.bean.UserInfo;

/**
 * The facade the app calls for server requests; it also keeps the signed-in user in memory.
 */
public class ApiService {
    private static final ApiService INSTANCE = new ApiService();
    private ReaderApi api;
    private UserInfo userInfo;

    public static ApiService getInstance() {
        return INSTANCE;
    }

    private synchronized ReaderApi api() {
        if (api == null) {
            api = ApiClient.getInstance().create(ReaderApi.class);
        }
        return api;
    }

    /** The cached user, or null. */
    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void saveUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /** Forgets the cached user. */
    public void logout() {
        userInfo = null;
    }
}
