/*
 * Keeps the current user's identity (user name, cid, openId, platform, unionId, token) in fields
 * mirrored into a UserInfo object and persisted to user.xml under FeatureFlags.appDir/user/.
 * getUserInfo prefers the copy cached by ApiService and otherwise fills the fields through
 * loadSavedUser, which reads user.xml and, when it is empty, migrates from a legacy xml file and a
 * legacy SQLite database before deleting them. setUserInfo, setCid and logout change the fields
 * and write them back through saveCredentials.
 */
package com.telsario.boxrd.utils.manager;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.telsario.boxrd.BoxrdApplication;
import com.telsario.boxrd.model.remote.api.ApiService;
import com.telsario.boxrd.model.bean.UserInfo;
import com.telsario.boxrd.utils.DatabaseHelper;
import com.telsario.boxrd.utils.FileUtils;
import com.telsario.boxrd.utils.StringCipher;
import com.telsario.boxrd.utils.StringUtils;
import com.telsario.boxreader.FeatureFlags;

import java.io.File;
import java.util.Map;

public class UserManager {
    private String userName = "";
    private String cid;
    private UserInfo userInfo;

    private String openId;
    private String platForm;
    private String unionId;
    private String token;

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialization makes that creation thread-safe; the constructor is still public.
     */
    private static class InstanceHolder {
        private static final UserManager INSTANCE = new UserManager();
    }

    public static UserManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public UserManager() {
        getUserInfo();
        if (userInfo == null || StringUtils.isEmpty(userInfo.userName)) {
            return;
        }
        BoxrdApplication.isLoggedIn = true;
    }

    // 读取本地保存的用户信息，没有时从旧版文件和旧版数据库迁移
    private void loadSavedUser() {
        String[] keys = new String[]{"cid", "username", "openId", "platForm", "token", "unionId"};
        Map<String, String> listUser = FileUtils.readXml(FeatureFlags.appDir + "/user/", "user.xml", keys);
        // A non-empty current file wins outright; the legacy sources are read only when it is
        // missing or empty.
        if (listUser != null && listUser.size() > 0) {
            userName = listUser.get("username");
            cid = listUser.get("cid");
            openId = listUser.get("openId");
            platForm = listUser.get("platForm");
            token = listUser.get("token");
            unionId = listUser.get("unionId");

        } else {
            String userXmlPath = FileUtils.getRootPath() + FeatureFlags.legacyUserDir;
            File file = new File(userXmlPath + "user.xml");
            String[] legacyKeys = new String[]{"cid", "username"};
            if (file.exists()) {
                Map<String, String> legacyUser = FileUtils.readXml(userXmlPath, "user.xml", legacyKeys);
                if (legacyUser != null) {
                    userName = legacyUser.get("username");
                    cid = legacyUser.get("cid");
                    // Writes the migrated name and cid to the new location; openId, token,
                    // platform and unionId come from the fields, which the legacy file does not
                    // supply.
                    saveCredentials(userName, cid);
                }
                // Deleted even when readXml returned null, so this migration is tried only once.
                file.delete();
            }
            if (StringUtils.isEmpty(userName)) {
                try {
                    Context mcontext = BoxrdApplication.instance.getApplicationContext();
                    String path = "data/data/" + mcontext.getPackageName() + "/databases/PenuatReader.db";
                    File dbFile = new File(path);
                    if (dbFile.exists()) {
                        DatabaseHelper db = new DatabaseHelper(mcontext);
                        SQLiteDatabase sqdb = db.getWritableDatabase();
                        // Checks that tb_user exists first, so a database without that table
                        // yields no user instead of a query error.
                        Cursor cursor = sqdb.rawQuery("select count(*) as c from sqlite_master where type ='table' and name ='tb_user' ", null);
                        if (cursor.moveToNext() && cursor.getInt(0) > 0) {
                            Cursor userCursor = sqdb.rawQuery("SELECT * FROM tb_user" + " limit 1 ", null);
                            if (userCursor.moveToNext()) {
                                userName = userCursor.getString(userCursor.getColumnIndex("logname"));
                                openId = userCursor.getString(userCursor.getColumnIndex("openId"));
                                platForm = userCursor.getString(userCursor.getColumnIndex("platform"));
                                token = userCursor.getString(userCursor.getColumnIndex("token"));
                            }
                            if (!StringUtils.isEmpty(userName)) {

                                saveCredentials(userName, cid);
                            }
                            userCursor.close();
                        }
                        cursor.close();
                        db.close();
                        // The database file is deleted whether or not a user row was found; any
                        // exception jumps to the empty catch, leaving the fields as far as they
                        // were filled.
                        dbFile.delete();
                    }
                } catch (Exception e) {

                }
            }
        }
        // A non-empty cid is also published as BoxrdApplication.versionCode on every load.
        if (!TextUtils.isEmpty(cid)) {
            BoxrdApplication.versionCode = cid;
        }
    }

    public void logout() {
        // Cleared before saveCredentials because it reads these fields; the cid is kept, and the
        // empty UserInfo stops getUserInfo from fetching again.
        token = "";
        openId = "";
        platForm = "";
        unionId = "";
        saveCredentials("", cid);
        userName = null;
        userInfo = new UserInfo();
    }

    /**
     * Writes both arguments plus openId, token, platform and unionId from the fields; it does not
     * update the userName or cid fields.
     */
    public void saveCredentials(String userName, String cid) {
        Map<String, String> mapnew = new ArrayMap<>();
        String folderName = FeatureFlags.appDir + "/user/";
        mapnew.put("username", userName);
        mapnew.put("cid", cid);
        mapnew.put("openId", openId);
        mapnew.put("token", token);
        mapnew.put("platForm", platForm);
        mapnew.put("unionId", unionId);
        FileUtils.writeXml(folderName, "user.xml", mapnew);
    }

    public String getEncryptedUserName() {
        // Uses the field directly; a null or empty name yields an empty string from StringCipher.
        return StringCipher.encrypt(userName);
    }

    public String getUnionId() {
        // An empty unionId triggers a reload from disk, which also overwrites userName, cid,
        // openId, platform and token with the saved values.
        if (StringUtils.isEmpty(unionId)) {
            loadSavedUser();
        }
        return unionId;
    }

    public UserInfo getUserInfo() {
        // Resolved once: later calls return the cached object even if it was built empty. An
        // ApiService copy overwrites the fields; otherwise the fields are loaded from disk and
        // copied into a new UserInfo.
        if (userInfo == null) {
            userInfo = ApiService.getInstance().getUserInfo();
            if (userInfo == null) {
                userInfo = new UserInfo();
                loadSavedUser();
                userInfo.userName = userName;
                userInfo.openId = openId;
                userInfo.token = token;
                userInfo.platForm = platForm;
                userInfo.unionId = unionId;
            } else {    //双向绑定
                userName = userInfo.userName;
                openId = userInfo.openId;
                token = userInfo.token;
                platForm = userInfo.platForm;
                unionId = userInfo.unionId;
            }
        }
        return userInfo;
    }

    public boolean isLoggedOut() {
        // A UserInfo with a null userId counts as logged in; only a missing object or the string
        // "0" means logged out.
        return userInfo == null || "0".equals(userInfo.userId);
    }


    public String getUserId() {
        // Reads ApiService rather than the userInfo field, so it returns an empty string when
        // ApiService holds no user even if this manager does.
        if (StringUtils.isEmpty(getUserName())) {
            return "";
        }
        if (StringUtils.isEmpty(ApiService.getInstance().getUserInfo())) {
            return "";
        }
        return ApiService.getInstance().getUserInfo().userId;
    }

    public String getDisplayName() {
        if (userInfo != null && !StringUtils.isEmpty(userInfo.nickName)) {
            return userInfo.nickName;
        } else if (userInfo != null && !StringUtils.isEmpty(userInfo.userName)) {
            return userInfo.userName;
        } else {
            return "";
        }
    }

    public void setUserInfo(UserInfo userInfo) {
        if (userName != null && userInfo != null) {
            // Same user with no openId: the current openId, platform, unionId and token are copied
            // in so the update does not drop them.
            if (userName.equals(userInfo.userName) && StringUtils.isEmpty(userInfo.openId)) {
                userInfo.openId = openId;
                userInfo.platForm = platForm;
                userInfo.unionId = unionId;
                userInfo.token = token;
            }
        }
        this.userInfo = userInfo;
        // Stored and passed to ApiService even when null; the fields and user.xml change only when
        // it carries a user name.
        ApiService.getInstance().saveUserInfo(userInfo);
        if (userInfo != null && !TextUtils.isEmpty(userInfo.userName)) {
            BoxrdApplication.isLoggedIn = true;
            userName = userInfo.userName;
            openId = userInfo.openId;
            token = userInfo.token;
            unionId = userInfo.unionId;
            platForm = userInfo.platForm;
            saveCredentials(userName, cid);
        }
    }

    public String getUserName() {
        // Falls back to the field, then to getUserInfo, which returns the existing object when
        // userInfo is set, so the result can still be empty.
        if (userInfo != null && !StringUtils.isEmpty(userInfo.userName)) {
            return userInfo.userName;
        }
        if (!StringUtils.isEmpty(userName)) {
            return userName;
        } else {
            return getUserInfo().userName;
        }
    }

    public String getCid() {
        // A blank cid or "0" counts as missing and is reloaded from user.xml.
        if (StringUtils.isEmpty(cid) || "0".equals(cid.trim())) {
            loadSavedUser();
        }
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
        // The field is always replaced, but only a non-empty cid is published and persisted, so
        // setCid(null) leaves the old value in the file.
        if (!TextUtils.isEmpty(cid)) {
            BoxrdApplication.versionCode = cid;
            saveCredentials(userName, cid);
        }
    }
}
