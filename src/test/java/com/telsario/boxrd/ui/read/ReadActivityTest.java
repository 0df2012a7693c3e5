/*
 * Robolectric tests of the reading screen on a small 240x320dp display, drawn with native graphics
 * so page breaks and pixels are real. Taps at the left, middle and right of the page go back, open
 * the menu and go forward, across chapter boundaries and onto the cover page with chapter code
 * "-1". Other tests cover the catalogue, night theme, volume-key paging, the paid-chapter purchase
 * against the server balance, the add-to-shelf prompt on back, a failing chapter request and the
 * no-network view. The read model's private page list is reached by reflection, so assertions
 * compare real page text.
 */
package com.telsario.boxrd.ui.read;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telsario.boxrd.ServerRule;
import com.telsario.boxrd.model.bean.Books;
import com.telsario.boxrd.model.data.local.BookShelfHelper;
import com.telsario.boxrd.ui.mine.login.LoginActivity;
import com.telsario.boxrd.ui.mine.paytype.PayTypeActivity;
import com.telsario.boxrd.utils.manager.UserManager;
import com.telsario.boxreader.R;
import com.telsario.reader.core.ReaderSettings;
import com.telsario.reader.core.page.BookReadModel;
import com.telsario.reader.core.page.ReadModel;
import com.telsario.reader.ui.read.ReaderActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import server.Fail;
import server.ReplacementServer;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Book 1001: chapters 1 and 2 free, 3 (fee 20) paid; at this screen size chapter 1 fills two pages. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w240dp-h320dp")
public class ReadActivityTest {
    /**
     * These are the opening words of chapters 1 and 2. Pages hold more text than this, so they are
     * matched with startsWith.
     */
    private static final String CHAPTER_1 = "　　彗星的尾巴扫过屋檐";
    private static final String CHAPTER_2 = "　　快到天亮的时候";

    @Rule
    public ServerRule rule = new ServerRule();

    /** The reader's settings outlive a test's application. */
    @Before
    @After
    public void resetSettings() {
        // Font size 18 is the size at which chapter 1 splits into exactly two pages here; other
        // page counts in these tests depend on it.
        ReaderSettings.getInstance().setNightMode(false);
        ReaderSettings.getInstance().setVolumeKeyTurnPage(false);
        ReaderSettings.getInstance().setFontSize(18);
    }

    /**
     * start needs an Activity, so a bare one is built as the launcher. The reader's intent is then
     * taken from that launcher's shadow, not from the application.
     */
    private ReadActivity open(String bookId, String chapterCode) {
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        ReadActivity.start(launcher, bookId, chapterCode, "星河旅店", true);
        ReadActivity a = Robolectric.buildActivity(ReadActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
        rule.settle();
        return a;
    }

    private static BookReadModel model(ReadActivity a) throws Exception {
        // getDeclaredField does not search superclasses, so the field is looked up on
        // ReaderActivity, where it is declared.
        Field f = ReaderActivity.class.getDeclaredField("pageLoader");
        f.setAccessible(true);
        return (BookReadModel) f.get(a);
    }

    /** The text of the current page, from the read model's lines. */
    @SuppressWarnings("unchecked")
    private static String page(ReadActivity a) throws Exception {
        ReadModel m = model(a);
        // pages is a list of pages, each a list of lines. The lines are joined with no separator
        // and indexed by getCurrentPage, which throws if the model has no pages.
        Field f = ReadModel.class.getDeclaredField("pages");
        f.setAccessible(true);
        return TextUtils.join("", ((List<List<String>>) f.get(m)).get(m.getCurrentPage()));
    }

    /** Taps the page at x (a fraction of its width) and y. */
    private void tap(ReadActivity a, float x, float y) {
        View v = a.findViewById(R.id.readView);
        // A DOWN and an UP at the same point and time form a tap. x is scaled by the view width,
        // so 0.1, 0.5 and 0.9 land left, middle and right, while y stays in pixels.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x * v.getWidth(), y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x * v.getWidth(), y, 0));
        rule.settle();
    }

    /**
     * Scans upward from y = height−1 along the horizontal centre until the model reports its buy
     * button. If none is found, y ends at 0 and the tap hits the top edge.
     */
    private void tapBuy(ReadActivity a) throws Exception {
        View v = a.findViewById(R.id.readView);
        int y = v.getHeight();
        while (--y > 0 && !model(a).isOnBuyButton(v.getWidth() / 2f, y)) {
        }
        tap(a, 0.5f, y);
    }

    /**
     * Calls onKeyDown directly and returns whether the activity handled the key.
     */
    private static boolean key(ReadActivity a, int code) {
        return a.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
    }

    private static String started(Activity a) {
        // Consumes that activity's next started intent, so each call checks one navigation.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void opensAtTheChapterAndTurnsPagesChaptersAndToTheCover() throws Exception {
        ReadActivity a = open("1001", "2");
        assertTrue(page(a).startsWith(CHAPTER_2));

        // Starting on chapter 2, three back taps go to the last page of chapter 1, then its first
        // page, then the cover. The cover's text is the book title followed by the author.
        tap(a, 0.1f, 100);
        assertEquals("1", model(a).getChapterCode());
        assertTrue(page(a).endsWith("星星好像也凑近了些。"));
        tap(a, 0.1f, 100);
        assertTrue(page(a).startsWith(CHAPTER_1));
        tap(a, 0.1f, 100);
        assertEquals("-1", model(a).getChapterCode());
        assertEquals("星河旅店林溪", page(a));

        tap(a, 0.9f, 100);
        assertTrue(page(a).startsWith(CHAPTER_1));
        // Chapter 1 has two pages, so the second forward tap stays in it at page 1 and the third
        // moves to chapter 2.
        tap(a, 0.9f, 100);
        assertEquals(1, model(a).getCurrentPage());
        tap(a, 0.9f, 100);
        assertEquals("2", model(a).getChapterCode());
        assertTrue(page(a).startsWith(CHAPTER_2));
    }

    @Test
    public void aNewBookOpenedAtTheCoverPagesIntoItsFirstChapter() throws Exception {
        ReadActivity a = open("1001", "-1");
        assertEquals("星河旅店林溪", page(a));
        // From the cover, three forward taps go to chapter 1 page 0, chapter 1 page 1, then
        // chapter 2.
        tap(a, 0.9f, 100);
        assertEquals("1", model(a).getChapterCode());
        assertTrue(page(a).startsWith(CHAPTER_1));
        tap(a, 0.9f, 100);
        tap(a, 0.9f, 100);
        assertTrue(page(a).startsWith(CHAPTER_2));
    }

    @Test
    public void withoutABookIdTheErrorShowsAndTheReaderCloses() {
        // No bookId extra is given, so the reader shows the missing-book toast and finishes during
        // setup.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadActivity.class);
        ReadActivity a = Robolectric.buildActivity(ReadActivity.class, intent).setup().get();
        assertEquals("书籍不存在", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    @Test
    public void catalogueJumpsAndNightThemeAndVolumeKeysWork() throws Exception {
        ReadActivity a = open("1001", "2");
        // A middle tap opens the menu. The catalogue then lists five entries, and entry 0 jumps to
        // chapter 1 and closes the list.
        tap(a, 0.5f, 100);
        a.findViewById(R.id.tvMenuCatalog).performClick();
        rule.settle();
        ListView catalogue = a.findViewById(R.id.lvCatalog);
        assertEquals(5, catalogue.getAdapter().getCount());
        catalogue.performItemClick(null, 0, 0);
        rule.settle();
        assertFalse(catalogue.isShown());
        assertEquals("1", model(a).getChapterCode());
        assertTrue(page(a).startsWith(CHAPTER_1));

        tap(a, 0.5f, 100);
        a.findViewById(R.id.tvMenuSetting).performClick();
        a.findViewById(R.id.tvNight).performClick();
        View readView = a.findViewById(R.id.readView);
        // The page is drawn into a bitmap so that the night background is checked on real pixels.
        // The no-network view's background must switch to the same 0xFF212224.
        Bitmap shot = Bitmap.createBitmap(readView.getWidth(), readView.getHeight(), Bitmap.Config.ARGB_8888);
        readView.draw(new Canvas(shot));
        assertEquals(0xFF212224, shot.getPixel(1, 1));
        assertEquals(0xFF212224, ((ColorDrawable) a.findViewById(R.id.llNoNetwork).getBackground()).getColor());
        // A tap while a panel is open only closes it.
        tap(a, 0.5f, 100);
        assertFalse(a.findViewById(R.id.tvNight).isShown());
        assertFalse(a.findViewById(R.id.tvMenuCatalog).isShown());

        tap(a, 0.5f, 100);
        a.findViewById(R.id.tvMenuMore).performClick();
        a.findViewById(R.id.cbVolumeKey).performClick();
        // Volume paging is enabled in the More panel. The tap closes the menu, so the keys then
        // page the text: down goes to page 1 and up returns to page 0, and both are reported as
        // handled.
        tap(a, 0.5f, 100);
        assertTrue(key(a, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(1, model(a).getCurrentPage());
        assertTrue(key(a, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(0, model(a).getCurrentPage());
    }

    @Test
    public void aPaidChapterNeedsLoginAndABalanceThatTheServerChecks() throws Exception {
        ReadActivity a = open("1001", "3");
        // Chapter 3 is locked. With nobody logged in, the buy button leads to the login screen.
        assertTrue(model(a).isLocked());
        tapBuy(a);
        assertEquals(LoginActivity.class.getName(), started(a));

        rule.login("3001");
        a = open("1001", "3");
        // Opening tried to buy the chapter; the server refused the short balance.
        assertEquals("余额不足，请充值", ShadowToast.getTextOfLatestToast());
        assertTrue(model(a).isLocked());
        tapBuy(a);
        // The balance error is a fragment under tag "ContentValues". Its tvGoto button opens the
        // recharge screen, and ivCloseDialog closes it.
        View error = a.getSupportFragmentManager().findFragmentByTag("ContentValues").getView();
        assertEquals("余额不足，请充值后再试", ((TextView) error.findViewById(R.id.tvErrorContent)).getText().toString());
        error.findViewById(R.id.tvGoto).performClick();
        assertEquals(PayTypeActivity.class.getName(), started(a));
        // Back from recharging without money, the next try says so again.
        rule.settle();
        tapBuy(a);
        error = a.getSupportFragmentManager().findFragmentByTag("ContentValues").getView();
        error.findViewById(R.id.ivCloseDialog).performClick();

        // A stale balance on the device passes the app's check, but the server refuses and nothing unlocks.
        UserManager.getInstance().getUserInfo().userFee = 100;
        // The earlier refusal left the same toast text, so toasts are reset to make sure this one
        // comes from the new attempt.
        ShadowToast.reset();
        tapBuy(a);
        assertEquals("余额不足，请充值", ShadowToast.getTextOfLatestToast());
        assertTrue(model(a).isLocked());
        // The refused attempt leaves the server with no purchase recorded for user 3001.
        assertTrue(Store.set(rule.server.store.purchases, "3001").isEmpty());

        // With the money on the server the purchase takes it and the chapter opens.
        rule.server.store.user("3001").addProperty("userFee", 50);
        tapBuy(a);
        assertFalse(model(a).isLocked());
        assertTrue(page(a).startsWith("　　二楼最里面那扇门"));
        assertEquals(30, rule.server.store.user("3001").get("userFee").getAsInt());
    }

    @Test
    public void backOffersTheShelfAndAddingKeepsTheReadPosition() throws Exception {
        rule.login("3001");
        ReadActivity a = open("1001", "1");
        tap(a, 0.9f, 100);
        // One forward tap moves into chapter 1, so the saved read position must be above 0.
        int position = model(a).getReadPosition();
        assertTrue(position > 0);
        // The book is not yet on the shelf, so back is consumed and a prompt shows instead of
        // finishing.
        assertTrue(key(a, KeyEvent.KEYCODE_BACK));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing() && !a.isFinishing());
        ask.findViewById(R.id.tvAddShelf).performClick();
        rule.settle();
        // Adding puts the book on the server shelf and in the local shelf helper. The local copy
        // holds the chapter code and the read position as a string.
        assertTrue(rule.server.store.shelves.get("3001").contains("1001"));
        Books kept = BookShelfHelper.getInstance().getBook("1001");
        assertEquals("1", kept.chapterCode);
        assertEquals(String.valueOf(position), kept.readPosition);
        assertTrue(a.isFinishing());

        // The book is now on the shelf, so back finishes at once with no prompt.
        ReadActivity again = open("1001", "1");
        key(again, KeyEvent.KEYCODE_BACK);
        assertTrue(again.isFinishing());
    }

    @Test
    public void aChapterTheServerFailsToSendIsReported() {
        // Every book/chapter request now fails with HTTP 500. The reader shows its own generic
        // toast rather than the server's message, and showedToast finds it among all toasts, not
        // only the latest.
        rule.server.route("book/chapter", q -> {
            throw new Fail(500, "500", "服务器忙");
        });
        open("1001", "2");
        assertTrue(ShadowToast.showedToast("请求失败，请稍后重试"));
    }

    @Test
    public void withoutNetworkTheNoNetworkViewShowsAndItsRetryLoads() throws Exception {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current NetworkInfo is kept so it can be restored later. Clearing it reports the
        // device as offline, and stopping the server makes requests fail too.
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        rule.server.stop();
        ReadActivity a = open("1001", "2");
        View noNetwork = a.findViewById(R.id.llNoNetwork);
        assertEquals(View.VISIBLE, noNetwork.getVisibility());
        a.findViewById(R.id.tvRestart).performClick();
        rule.settle();
        // A retry while still offline keeps the view shown and loads no chapter.
        assertEquals(View.VISIBLE, noNetwork.getVisibility());
        assertNull(model(a).getChapter());

        shadowOf(network).setActiveNetworkInfo(online);
        // A new server replaces the stopped one on the rule. The next retry then hides the view
        // and loads chapter 2.
        rule.server = ReplacementServer.start();
        a.findViewById(R.id.tvRestart).performClick();
        rule.settle();
        assertEquals(View.GONE, noNetwork.getVisibility());
        assertTrue(page(a).startsWith(CHAPTER_2));
    }
}
