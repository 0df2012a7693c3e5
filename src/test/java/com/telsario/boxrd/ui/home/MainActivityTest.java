/*
 * Runs MainActivity under Robolectric against ServerRule's server: tab switching keeps fragment
 * instances, the first-run agreement, gender choice, permissions and version check, the two exit
 * paths, the update dialogs driven by the server's version seed, push messages that open a screen
 * on resume, and the advert and error dialogs. start can mark the agreement and permission steps
 * as done before building, shown finds the single visible fragment, and dialog looks fragments up
 * by tag. check reruns the version check through a new MainPresenterImpl on the same activity, and
 * push feeds a message through PushManager and GetuiIntentService.
 */
package com.telsario.boxrd.ui.home;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.igexin.sdk.PushManager;
import com.telsario.boxrd.ServerRule;
import com.telsario.boxrd.getui.GetuiIntentService;
import com.telsario.boxrd.model.remote.api.ApiService;
import com.telsario.boxrd.model.source.local.AppPreferences;
import com.telsario.boxrd.ui.bookdetail.BookDetailActivity;
import com.telsario.boxrd.ui.bookdetail.community.CommunityCenterActivity;
import com.telsario.boxrd.ui.bookshelf.BookShelfFragment;
import com.telsario.boxrd.ui.choiceness.ChoicenessFragment;
import com.telsario.boxrd.ui.classify.ClassifyFragment;
import com.telsario.boxrd.ui.mine.MineFragment;
import com.telsario.boxrd.ui.read.ReadActivity;
import com.telsario.boxrd.view.dialog.AdvertDialog;
import com.telsario.boxrd.view.dialog.BasicErrorDialog;
import com.telsario.boxrd.view.dialog.SexChooseDialog;
import com.telsario.boxrd.view.dialog.UpdateDialog;
import com.telsario.boxreader.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * With agreed false the preferences are left as they are, so the first start in a test shows
     * the agreement while a later start sees what earlier ones stored.
     */
    private MainActivity start(boolean agreed) {
        if (agreed) {
            AppPreferences.getInstance().setAgreementAccepted();
            AppPreferences.getInstance().setPermissionRequested();
        }
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        rule.settle();
        return a;
    }

    private void click(View v) {
        v.performClick();
        rule.settle();
    }

    /**
     * Fails if more than one fragment is visible; returns null when all are hidden.
     */
    private Fragment shown(MainActivity a) {
        Fragment shown = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                assertNull(shown);
                shown = f;
            }
        }
        return shown;
    }

    /**
     * Searches only the support fragment manager; the gender dialog is looked up on the platform
     * fragment manager instead.
     */
    private Fragment dialog(MainActivity a, String tag) {
        return a.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void tabsShowTheirFragmentsAndKeepThem() {
        MainActivity a = start(true);
        Fragment shelf = shown(a);
        assertTrue(shelf instanceof BookShelfFragment);
        int[] tabs = {R.id.rbChoiceness, R.id.rbClassify, R.id.rbMe};
        Class<?>[] types = {ChoicenessFragment.class, ClassifyFragment.class, MineFragment.class};
        // The fragments from the first round are kept, so the second round can check with
        // assertSame that a tab reuses its instance.
        Fragment[] first = new Fragment[3];
        for (int i = 0; i < 3; i++) {
            click(a.findViewById(tabs[i]));
            first[i] = shown(a);
            assertTrue(types[i].isInstance(first[i]));
        }
        click(a.findViewById(R.id.rbBookshelf));
        assertSame(shelf, shown(a));
        for (int i = 0; i < 3; i++) {
            click(a.findViewById(tabs[i]));
            assertSame(first[i], shown(a));
        }
    }

    @Test
    public void firstRunAgreementGenderPermissionsAndVersion() {
        // Seeding latest as 1.1 makes this run's version check produce an update dialog.
        rule.server.store.seed.getAsJsonObject("version").addProperty("latest", "1.1");
        MainActivity a = start(false);
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement.isShowing());
        click(agreement.findViewById(R.id.tvOk));
        assertFalse(AppPreferences.getInstance().isAgreementRequired());
        SexChooseDialog sex = (SexChooseDialog) a.getFragmentManager().findFragmentByTag("sexChoose");
        // The gender dialog cannot be dismissed without a choice; item 1 is stored as female.
        assertFalse(sex.isCancelable());
        ((AlertDialog) sex.getDialog()).getListView().performItemClick(null, 1, 1);
        assertEquals("female", AppPreferences.getInstance().getString("sex"));

        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE),
                Arrays.asList(asked.requestedPermissions));
        // No update dialog exists yet: the version check waits for the permission result.
        assertNull(dialog(a, "OPTIONAL_UPDATE"));
        // One permission granted and one denied still leads to exactly one UpdateDialog.
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        rule.settle();
        assertEquals(1, a.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof UpdateDialog).count());

        // A later start shows no agreement, only the version check's dialog.
        assertSame(((DialogFragment) dialog(start(false), "OPTIONAL_UPDATE")).getDialog(), ShadowDialog.getLatestDialog());
    }

    @Test
    public void disagreeAndBackConfirmExit() {
        MainActivity a = start(false);
        // Declining the agreement finishes the activity.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tvCanle));
        assertTrue(a.isFinishing());

        a = start(true);
        rule.login("3001");
        // Back with a user logged in shows an exit confirmation under the tag "ContentValues".
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        rule.settle();
        AlertDialog exit = (AlertDialog) ((DialogFragment) dialog(a, "ContentValues")).getDialog();
        // The negative button dismisses the confirmation and keeps the activity open.
        click(exit.getButton(AlertDialog.BUTTON_NEGATIVE));
        assertNull(dialog(a, "ContentValues"));
        assertFalse(a.isFinishing());
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        rule.settle();
        exit = (AlertDialog) ((DialogFragment) dialog(a, "ContentValues")).getDialog();
        // The positive button finishes the activity and clears the logged-in user.
        click(exit.getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(a.isFinishing());
        assertNull(ApiService.getInstance().getUserInfo());
    }

    private Dialog check(MainActivity a, String tag) {
        // A new presenter on the same activity runs the version check again without restarting;
        // returns the tagged dialog, or null when none was shown.
        new MainPresenterImpl(a).onPermissionsGranted();
        rule.settle();
        Fragment f = dialog(a, tag);
        return f == null ? null : ((DialogFragment) f).getDialog();
    }

    @Test
    public void versionDecidesTheUpdateDialog() {
        JsonObject version = rule.server.store.seed.getAsJsonObject("version");
        // With the default seed no optional update dialog appears.
        assertNull(dialog(start(true), "OPTIONAL_UPDATE"));
        version.addProperty("latest", "1.1");
        MainActivity a = start(true);
        Dialog optional = ((DialogFragment) dialog(a, "OPTIONAL_UPDATE")).getDialog();
        // The optional dialog shows the skip checkbox.
        assertEquals(View.VISIBLE, optional.findViewById(R.id.cbIsUpdate).getVisibility());
        click(optional.findViewById(R.id.updateOK));
        Intent install = shadowOf(a).getNextStartedActivity();
        // Confirming starts an activity whose data is the seeded download address.
        assertEquals(version.get("download").getAsString(), install.getDataString());

        optional = check(a, "OPTIONAL_UPDATE");
        click(optional.findViewById(R.id.cbIsUpdate));
        click(optional.findViewById(R.id.updateCancel));
        assertFalse(a.isFinishing());
        // Ticking the skip box before cancelling keeps the app running and stops later starts from
        // offering the same version.
        assertNull(dialog(start(true), "OPTIONAL_UPDATE"));

        AppPreferences.getInstance().putString("noupdate_app_version", "");
        // An updatestatus of 1 switches the check to the forced dialog.
        version.addProperty("updatestatus", "1");
        Dialog forced = check(a, "FORCE_UPDATE");
        // The forced dialog has no skip box, and cancelling it finishes the app.
        assertEquals(View.GONE, forced.findViewById(R.id.cbIsUpdate).getVisibility());
        click(forced.findViewById(R.id.updateCancel));
        assertTrue(a.isFinishing());
    }

    private Intent push(ActivityController<MainActivity> c, String json) {
        // Receiving the message starts a service; the test takes that intent and runs
        // GetuiIntentService on it directly.
        PushManager.getInstance().receiveMessage(json.getBytes());
        Robolectric.buildIntentService(GetuiIntentService.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).handleIntent();
        // The screen opens on resume, and a second pause and resume opens nothing, so each push is
        // acted on once.
        c.pause().resume();
        Intent opened = shadowOf(c.get()).getNextStartedActivity();
        c.pause().resume();
        assertNull(shadowOf(c.get()).getNextStartedActivity());
        return opened;
    }

    @Test
    public void pushOpensItsScreenOnceOnResume() {
        AppPreferences.getInstance().setAgreementAccepted();
        AppPreferences.getInstance().setPermissionRequested();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        // Type 2 opens book detail, type 3 the reader and type 4 the community with the book and
        // author ids.
        Intent i = push(c, "{\"type\":2,\"bookId\":\"1001\"}");
        assertEquals(BookDetailActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("1001", i.getStringExtra("bID"));
        i = push(c, "{\"type\":3,\"bookId\":\"1002\"}");
        assertEquals(ReadActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("1002", i.getStringExtra("key_bookId"));
        i = push(c, "{\"type\":4,\"bookId\":\"1003\",\"authorId\":\"2001\"}");
        assertEquals(CommunityCenterActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("1003", i.getStringExtra("community_launch_bookid_key"));
        assertEquals("2001", i.getStringExtra("community_launch_authorid_key"));
    }

    @Test
    public void advertAndErrorDialogButtons() {
        MainActivity a = start(true);
        AdvertDialog ad = new AdvertDialog();
        ad.show(a.getSupportFragmentManager(), "ad");
        rule.settle();
        // Tapping the advert image starts a VIEW intent and dismisses the dialog.
        click(ad.getDialog().findViewById(R.id.ivAdvert));
        assertEquals(Intent.ACTION_VIEW, shadowOf(a).getNextStartedActivity().getAction());
        assertFalse(ad.isAdded());
        ad = new AdvertDialog();
        ad.show(a.getSupportFragmentManager(), "ad");
        rule.settle();
        // The delete icon dismisses the dialog without starting anything.
        click(ad.getDialog().findViewById(R.id.ivDelete));
        assertFalse(ad.isAdded());
        assertNull(shadowOf(a).getNextStartedActivity());

        // A one-element array lets the anonymous listener count clicks.
        final int[] clicks = {0};
        BasicErrorDialog error = new BasicErrorDialog().setButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicks[0]++;
            }
        });
        error.showError(a.getSupportFragmentManager(), R.drawable.error_iv_balance, "余额不足", "去充值");
        rule.settle();
        TextView go = error.getDialog().findViewById(R.id.tvGoto);
        assertEquals("余额不足", ((TextView) error.getDialog().findViewById(R.id.tvErrorContent)).getText().toString());
        assertEquals("去充值", go.getText().toString());
        // The action button calls the listener set through setButtonClickListener once per click.
        click(go);
        assertEquals(1, clicks[0]);
        // The close icon dismisses the error dialog.
        click(error.getDialog().findViewById(R.id.ivCloseDialog));
        assertFalse(error.isAdded());
    }
}
