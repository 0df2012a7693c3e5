/*
 * Drives the mine tab of MainActivity against the server held by ServerRule. It checks what the
 * tab shows when logged out and logged in, and where each entry leads. It also checks that leaving
 * while the avatar request is in flight reports no RxJava errors, and that the cache size and the
 * clear-cache dialog follow the files on disk. The helpers share the controller and main fields
 * that start sets, so start must run before text, click or opens. Each click is followed by
 * rule.settle so server replies and posted UI work land before anything is asserted.
 */
package com.telsario.boxrd.ui.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.telsario.boxrd.ServerRule;
import com.telsario.boxrd.model.data.remote.BookShelfManager;
import com.telsario.boxrd.model.source.local.AppPreferences;
import com.telsario.boxrd.ui.home.MainActivity;
import com.telsario.boxrd.ui.html.HtmlActivity;
import com.telsario.boxrd.ui.mine.contactus.ContactUsActivity;
import com.telsario.boxrd.ui.mine.costrecord.CostRecordActivity;
import com.telsario.boxrd.ui.mine.fans.FansActivity;
import com.telsario.boxrd.ui.mine.login.LoginActivity;
import com.telsario.boxrd.ui.mine.paytype.PayTypeActivity;
import com.telsario.boxrd.ui.mine.personalsetting.PersonalSettingActivity;
import com.telsario.boxrd.ui.mine.readed.ReadeActivity;
import com.telsario.boxrd.ui.monthly.OrderInfoActivity;
import com.telsario.boxrd.utils.config.PathConfig;
import com.telsario.boxreader.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import server.Fail;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {
    /**
     * Supplies the server and its store, plus login and settle, to every test here.
     */
    @Rule
    public ServerRule rule = new ServerRule();
    private ActivityController<MainActivity> controller;
    private Activity main;

    /**
     * Marks the agreement accepted before MainActivity is built, then switches to the mine tab. A
     * test that logs in or seeds the store does so before calling this, because the tab reads that
     * state as it loads.
     */
    private void start() {
        AppPreferences.getInstance().setAgreementAccepted();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        click(R.id.rbMe);
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        click(main.findViewById(id));
    }

    private void click(View v) {
        // Settling after every click lets the tab's server calls and any toast or started activity
        // finish before the caller asserts.
        v.performClick();
        rule.settle();
    }

    /** Clicks the view and returns the screen it opened. */
    private String opens(int id) {
        click(id);
        // getNextStartedActivity hands out each started intent once. So every call reads only the
        // screen this click opened, and a click that opened nothing yields null and fails here.
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void loggedOutShowsLoginAndGuardsEntries() {
        start();
        assertEquals(View.VISIBLE, main.findViewById(R.id.btNoLogin).getVisibility());
        // Without a user the four counters show "-" rather than zero.
        for (int id : new int[]{R.id.tvReadCount, R.id.attentionCount, R.id.fansCout, R.id.informationCount}) {
            assertEquals("-", text(id));
        }
        assertEquals("0书币", text(R.id.tvMilicount));
        assertEquals("v1.0", text(R.id.tvCurrentVersion));
        assertEquals(main.getString(R.string.monthly_title) + main.getString(R.string.monthly_desc), text(R.id.tv1) + text(R.id.tvDesc));
        assertEquals(LoginActivity.class.getName(), opens(R.id.btNoLogin));
        // Each of these entries, when logged out, redirects to login and shows the same toast. The
        // list covers reading history, follows, fans, information, settings, recharge, spending
        // and the monthly card.
        for (int id : new int[]{R.id.lrRead, R.id.lrAttention, R.id.lrFans, R.id.lrInformation, R.id.ivMineSetting,
                R.id.btAddmoney, R.id.rlCostRecord, R.id.rlOpenMonthly}) {
            // Clearing the toast record first makes the assertion below see this click's toast,
            // not one left by the previous entry.
            ShadowToast.reset();
            assertEquals(LoginActivity.class.getName(), opens(id));
            assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        }
        // Contact and policy stay reachable without a login.
        assertEquals(ContactUsActivity.class.getName(), opens(R.id.tvContactUs));
        assertEquals(HtmlActivity.class.getName(), opens(R.id.tvPolicy));
    }

    @Test
    public void loggedInShowsTheUserAndOpensEachEntry() {
        Store store = rule.server.store;
        rule.login("3001");
        JsonObject user = store.users.get("3001");
        // Gives 3001 a balance of 300, which the tab shows as "300书币".
        user.addProperty("userFee", 300); // this test's own recharge
        // 3001 follows 2001, 3002 follows 3001, and 3001 has read 1001, so the read, follow and
        // fan counters below each read 1.
        Store.set(store.follows, "3001").add("2001");
        Store.set(store.follows, "3002").add("3001");
        Store.set(store.reads, "3001").add("1001");
        start();
        assertEquals(View.GONE, main.findViewById(R.id.btNoLogin).getVisibility());
        assertEquals("晚风", text(R.id.ivNickName));
        assertEquals("ID:wanfeng", text(R.id.ivPersonalDesc));
        // The four counters are joined with spaces so one comparison covers them all.
        assertEquals("1 1 1 3", text(R.id.tvReadCount) + " " + text(R.id.attentionCount) + " " + text(R.id.fansCout) + " " + text(R.id.informationCount));
        assertEquals("300书币", text(R.id.tvMilicount));
        assertEquals("开通包月", text(R.id.tv1));
        assertEquals(View.VISIBLE, main.findViewById(R.id.btnOpenMonthly).getVisibility());

        // Tapping the ID line copies its whole text, prefix included, to the clipboard and toasts.
        click(R.id.ivPersonalDesc);
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("ID:wanfeng", clipboard.getText().toString());
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());

        assertEquals(ReadeActivity.class.getName(), opens(R.id.lrRead));
        for (int id : new int[]{R.id.lrAttention, R.id.lrFans, R.id.lrInformation}) {
            assertEquals(FansActivity.class.getName(), opens(id));
        }
        assertEquals(PersonalSettingActivity.class.getName(), opens(R.id.ivMineSetting));
        assertEquals(PayTypeActivity.class.getName(), opens(R.id.btAddmoney));
        assertEquals(CostRecordActivity.class.getName(), opens(R.id.rlCostRecord));
        // The monthly entry starts OrderInfoActivity through the application context, so the
        // intent is read from the application's shadow rather than from main.
        click(R.id.rlOpenMonthly);
        assertEquals(OrderInfoActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // Turning 3001 into a member in the store and then pausing and resuming makes the tab
        // fetch the user again. The settle lets that reply arrive before the card's new texts are
        // checked.
        user.addProperty("vipStatus", "1");
        user.addProperty("vipName", "月卡会员");
        controller.pause().resume();
        rule.settle();
        assertEquals("开通会员", text(R.id.tv1));
        assertEquals("已开通月卡会员", text(R.id.tvDesc));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tvGo).getVisibility());
        click(R.id.rlOpenMonthly);
        // For a member the monthly entry starts no screen and instead checks the rbChoiceness tab
        // in the bottom bar.
        assertEquals(R.id.rbChoiceness, ((RadioGroup) main.findViewById(R.id.rgBottom)).getCheckedRadioButtonId());
    }

    @Test
    public void leavingWhileTheAvatarLoadsLeavesItsViewsAlone() throws Exception {
        List<Throwable> errors = new ArrayList<Throwable>();
        // Routes errors that RxJava cannot deliver into this list instead of the default handler,
        // so the final assertion can see them.
        RxJavaPlugins.setErrorHandler(errors::add);
        CountDownLatch asked = new CountDownLatch(1);
        // The avatar handler signals when the app asks for the image, holds the reply for 300 ms,
        // then fails with 404. The failure therefore arrives only after the activity has been
        // destroyed.
        rule.server.route("img/avatar/3001.png", q -> {
            asked.countDown();
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            throw new Fail(404, "404", "没有图片");
        });
        rule.login("3001");
        AppPreferences.getInstance().setAgreementAccepted();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Clicked without settling so the avatar request is still pending when the activity is
        // torn down.
        controller.get().findViewById(R.id.rbMe).performClick();
        // Idles the main looper in 10 ms steps, at most 500 times (about 5 s), until the server
        // has seen the avatar request.
        for (int i = 0; i < 500 && !asked.await(10, TimeUnit.MILLISECONDS); i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Destroys the activity while the server is still holding back its failure; the settle
        // then lets that failure arrive.
        controller.pause().stop().destroy();
        rule.settle();
        // A count of 0 proves the avatar request was made; an empty error list proves its late
        // failure was not reported as an undeliverable error.
        assertEquals(0, asked.getCount());
        assertEquals(Collections.emptyList(), errors);
    }

    @Test
    public void clearCache() throws Exception {
        // Chapters that earlier tests read are saved under the same folder.
        BookShelfManager.getInstance().clearCache();
        // The tab must be started after the cache is emptied so its first reading is "0M".
        start();
        assertEquals("0M", text(R.id.tvCachecount));
        click(R.id.rlEmptyCache);
        assertEquals("暂无缓存!", ShadowToast.getTextOfLatestToast());

        File chapter = new File(PathConfig.BOOK_PATH + "1/1001/1");
        chapter.getParentFile().mkdirs();
        // 1 << 19 bytes is 524288, or 0.5 MiB, of chapter data in the book folder.
        new RandomAccessFile(chapter, "rw").setLength(1 << 19);
        File image = new File(main.getCacheDir(), "image");
        // 1 << 18 bytes is 262144, or 0.25 MiB, in the image cache, so the two add up to the
        // "0.75M" shown after the tab refreshes on resume.
        new RandomAccessFile(image, "rw").setLength(1 << 18);
        controller.pause().resume();
        assertEquals("0.75M", text(R.id.tvCachecount));
        click(R.id.rlEmptyCache);
        // With something cached, the clear entry asks for confirmation. Pressing btCleanOK deletes
        // both files, closes the dialog and resets the count.
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.btCleanOK));
        assertFalse(dialog.isShowing());
        assertFalse(chapter.exists() || image.exists());
        assertEquals("0M", text(R.id.tvCachecount));
    }
}
