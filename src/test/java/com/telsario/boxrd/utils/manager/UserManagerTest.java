/*
 * Checks that UserManager keeps the signed-in account in user.xml under FeatureFlags.appDir. A new
 * manager must read it back, logout must clear it, and a user.xml found in the legacy directory
 * must be moved into place. Before each test the ApiService copy is cleared, the login flag is
 * reset and the saved file is deleted, so no account carries over from one test to the next.
 */
package com.telsario.boxrd.utils.manager;

import com.telsario.boxrd.BoxrdApplication;
import com.telsario.boxrd.model.bean.UserInfo;
import com.telsario.boxrd.model.remote.api.ApiService;
import com.telsario.boxrd.utils.FileUtils;
import com.telsario.boxrd.utils.StringCipher;
import com.telsario.boxreader.FeatureFlags;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UserManagerTest {
    private static final String[] KEYS = {"username", "cid", "openId"};

    @Before
    public void noUser() {
        ApiService.getInstance().saveUserInfo(null);
        BoxrdApplication.isLoggedIn = false;
        new File(FeatureFlags.appDir + "/user/user.xml").delete();
    }

    private static Map<String, String> saved() {
        return FileUtils.readXml(FeatureFlags.appDir + "/user/", "user.xml", KEYS);
    }

    @Test
    public void savesTheAccountReadsItBackAndLogsOut() {
        UserInfo user = new UserInfo();
        user.userName = "reader7";
        user.openId = "qq7";
        new UserManager().setUserInfo(user);

        assertTrue(BoxrdApplication.isLoggedIn);
        assertEquals("reader7", saved().get("username"));
        assertEquals("qq7", saved().get("openId"));

        // Clearing the in-memory copy first means the new manager can only get the name from
        // user.xml.
        ApiService.getInstance().saveUserInfo(null);
        UserManager fresh = new UserManager();
        assertEquals("reader7", fresh.getUserName());
        assertEquals(StringCipher.encrypt("reader7"), fresh.getEncryptedUserName());

        fresh.logout();
        // Each key passes if it is either gone or empty, so logout may clear the file either way.
        assertFalse(saved().containsKey("username") && !saved().get("username").isEmpty());
        assertFalse(saved().containsKey("openId") && !saved().get("openId").isEmpty());
    }

    @Test
    public void movesTheLegacyUserFileOverAndDeletesIt() {
        String legacyDir = FileUtils.getRootPath() + FeatureFlags.legacyUserDir;
        Map<String, String> legacy = new HashMap<>();
        legacy.put("username", "old-reader");
        legacy.put("cid", "c42");
        FileUtils.writeXml(legacyDir, "user.xml", legacy);

        // Constructing the manager is all it takes. It must move the legacy file, sign in from it
        // and set versionCode from its cid.
        UserManager manager = new UserManager();

        assertFalse(new File(legacyDir + "user.xml").exists());
        assertEquals("old-reader", saved().get("username"));
        assertEquals("c42", saved().get("cid"));
        assertEquals("old-reader", manager.getUserName());
        assertTrue(BoxrdApplication.isLoggedIn);
        assertEquals("c42", BoxrdApplication.versionCode);
    }
}
