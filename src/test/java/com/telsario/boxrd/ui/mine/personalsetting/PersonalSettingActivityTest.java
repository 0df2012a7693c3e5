/*
 * Opens PersonalSettingActivity for the logged-in 3001 and checks that profile edits reach both
 * the server store and UserManager. saveNickname drives the nickname dialog; the sex dialog, the
 * avatar picker and a simulated crop result drive the other edits. Logout is checked through the
 * LOGOUT event collected in events and through the cleared login state.
 */
package com.telsario.boxrd.ui.mine.personalsetting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.TextView;

import com.telsario.boxrd.BoxrdApplication;
import com.telsario.boxrd.ServerRule;
import com.telsario.boxrd.event.Events;
import com.telsario.boxrd.model.remote.api.ApiService;
import com.telsario.boxrd.utils.manager.UserManager;
import com.telsario.boxreader.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PersonalSettingActivityTest {
    @Rule
    public ServerRule rule = new ServerRule();
    /**
     * Filled by onLoginStateEvent, but only after the logout test registers this object.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * Logs in first so the screen finds 3001's profile. The settle after building it lets the
     * profile arrive before any text is read.
     */
    private PersonalSettingActivity open() {
        rule.login("3001");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PersonalSettingActivity.launch(host, "wanfeng", false);
        Intent intent = shadowOf(host).getNextStartedActivity();
        PersonalSettingActivity activity = Robolectric.buildActivity(PersonalSettingActivity.class, intent).setup().get();
        rule.settle();
        return activity;
    }

    private static String text(PersonalSettingActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Opens the nickname dialog, types into its tvHintMessage field and presses btOK; the trailing
     * settle lets the server save land.
     */
    private void saveNickname(PersonalSettingActivity activity, String nickname) {
        activity.findViewById(R.id.rlPerNickname).performClick();
        rule.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.tvHintMessage)).setText(nickname);
        dialog.findViewById(R.id.btOK).performClick();
        rule.settle();
    }

    @Test
    public void showsTheProfileAndSavesNicknameAndSex() {
        PersonalSettingActivity activity = open();
        assertEquals("晚风", text(activity, R.id.tvNickname));
        assertEquals("wanfeng", text(activity, R.id.tvUsername));
        assertEquals("女", text(activity, R.id.tvSex));
        assertEquals("只看完本。", text(activity, R.id.tvIntroduce));

        // A nickname of only spaces is rejected with a toast, and the stored nickname stays "晚风".
        saveNickname(activity, "  ");
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals("晚风", rule.server.store.users.get("3001").get("nickName").getAsString());

        // A valid nickname updates the screen, the store and the in-memory user alike.
        saveNickname(activity, "夜航船");
        assertEquals("夜航船", text(activity, R.id.tvNickname));
        assertEquals("夜航船", rule.server.store.users.get("3001").get("nickName").getAsString());
        assertEquals("夜航船", UserManager.getInstance().getUserInfo().nickName);

        activity.findViewById(R.id.rlPerSex).performClick();
        rule.settle();
        // Picking rbMan shows "男" on screen and stores "male".
        ShadowDialog.getLatestDialog().findViewById(R.id.rbMan).performClick();
        rule.settle();
        assertEquals("男", text(activity, R.id.tvSex));
        assertEquals("male", rule.server.store.users.get("3001").get("userSex").getAsString());
    }

    @Test
    public void picksCropsAndUploadsTheAvatar() {
        PersonalSettingActivity activity = open();
        activity.findViewById(R.id.rlPerIchead).performClick();
        rule.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvAlbum).performClick();
        // The album choice starts a picker for result with request code 100.
        assertEquals(100, shadowOf(activity).getNextStartedActivityForResult().requestCode);

        Bitmap cropped = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888);
        // Feeds request code 3 back with an 80×80 bitmap under the "data" extra, as the crop step
        // returns it; the screen then uploads it.
        activity.onActivityResult(3, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        rule.settle();
        String icon = rule.server.store.users.get("3001").get("userIcon").getAsString();
        // The avatar is stored as a PNG data URI, and the same string is kept in UserManager.
        assertTrue(icon.startsWith("data:image/png;base64,"));
        assertEquals(icon, UserManager.getInstance().getUserInfo().userIcon);
    }

    @Subscribe
    public void onLoginStateEvent(Events.LoginStateEvent event) {
        events.add(event.getAction());
    }

    @Test
    public void logoutClearsTheUserAndPostsTheEvent() {
        PersonalSettingActivity activity = open();
        // Registering only after open keeps events to what the logout itself posts.
        EventBus.getDefault().register(this);
        // No settle is needed: finishing, clearing the login state and posting LOGOUT all happen
        // within the click.
        activity.findViewById(R.id.btExitLogin).performClick();
        assertTrue(activity.isFinishing());
        assertFalse(BoxrdApplication.isLoggedIn);
        assertNull(ApiService.getInstance().getUserInfo());
        // UserManager still returns a user object after logout, but its userId is null.
        assertNull(UserManager.getInstance().getUserInfo().userId);
        assertEquals(Events.LOGOUT, events.get(0));
    }
}
