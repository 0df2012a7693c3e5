/*
 * Drives the book shelf fragment inside MainActivity under Robolectric, against the test server
 * held by ServerRule. start puts the given book ids on user 3001's server shelf, marks the
 * agreement and permission steps as done, builds the activity and takes its first fragment as the
 * shelf. item lays out the RecyclerView and returns one row, and shown reads every row's title
 * with a mark prefix. Each test then compares those title lists after every click and settle: the
 * first across login and logout, the second through edit mode, selection, sharing and deleting.
 */
package com.telsario.boxrd.ui.bookshelf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.telsario.boxrd.ServerRule;
import com.telsario.boxrd.event.Events;
import com.telsario.boxrd.model.bean.Books;
import com.telsario.boxrd.model.data.local.BookShelfHelper;
import com.telsario.boxrd.model.data.remote.BookShelfManager;
import com.telsario.boxrd.model.source.local.AppPreferences;
import com.telsario.boxrd.ui.home.MainActivity;
import com.telsario.boxrd.ui.mine.personalsetting.PersonalSettingActivity;
import com.telsario.boxrd.ui.read.ReadActivity;
import com.telsario.boxreader.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import server.ReplacementServer;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BookShelfFragmentTest {
    @Rule
    public ServerRule rule = new ServerRule();
    private MainActivity main;
    private BookShelfFragment shelf;

    private void start(String... serverShelf) {
        // These ids form user 3001's shelf on the server; the first test shows they appear only
        // after that user logs in.
        Store.set(rule.server.store.shelves, "3001").addAll(Arrays.asList(serverShelf));
        // Both preferences are set before the activity is built, so the main screen opens without
        // the first-run agreement dialog and permission request that MainActivityTest exercises.
        AppPreferences.getInstance().setAgreementAccepted();
        AppPreferences.getInstance().setPermissionRequested();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        rule.settle();
        // Index 0 relies on the shelf being the first fragment the manager holds; the cast fails
        // if another tab's fragment comes first.
        shelf = (BookShelfFragment) main.getSupportFragmentManager().getFragments().get(0);
    }

    private void click(View v) {
        v.performClick();
        // Every click is followed by settle, so the assertions after it read the screen as it
        // stands once settle returns.
        rule.settle();
    }

    private View item(int position) {
        RecyclerView list = shelf.mRvBookShelf;
        // Measuring with 0 (unspecified mode) and laying out 5000 px tall gives every row room to
        // get a view holder; without the layout, findViewHolderForAdapterPosition returns null and
        // the next line throws.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The titles shown, with "*" before each marked one. */
    private List<String> shown() {
        List<String> titles = new ArrayList<>();
        // item(i) is called twice per row and lays the list out again each time, so a row's title
        // and checkbox are read from a current layout.
        for (int i = 0; i < shelf.mRvBookShelf.getAdapter().getItemCount(); i++) {
            CheckBox mark = item(i).findViewById(R.id.cbSelect);
            // isShown is false while the checkbox or any parent is hidden, so a checked box
            // outside edit mode adds no "*".
            titles.add((mark.isShown() && mark.isChecked() ? "*" : "") + ((TextView) item(i).findViewById(R.id.tvBookName)).getText());
        }
        return titles;
    }

    @Test
    public void listsDeviceAndUserShelfAndReloadsOnLoginAndLogout() {
        // Book 1001, taken from the server's book records, is added as a book on the device before
        // the activity starts, so it is listed without any login.
        BookShelfManager.getInstance().addLocalBook(ReplacementServer.GSON.fromJson(rule.server.store.find("books", "bookId", "1001"), Books.class));
        start("1002", "1003");
        // Before login only the device book shows; server books 1002 and 1003 are not listed yet.
        assertEquals(Arrays.asList("星河旅店"), shown());

        rule.login("3001");
        // The login event is posted by hand after rule.login, and the shelf then lists the device
        // book followed by the server shelf.
        EventBus.getDefault().post(new Events.LoginStateEvent(Events.LOGIN_SUCCESS));
        rule.settle();
        assertEquals(Arrays.asList("星河旅店", "青石巷的猫", "剑问长风"), shown());

        PersonalSettingActivity.launch(main, "wanfeng", false);
        Intent settings = shadowOf(main).getNextStartedActivity();
        // Launch only records the started intent, so the settings activity is built from that
        // intent before its logout button is clicked.
        click(Robolectric.buildActivity(PersonalSettingActivity.class, settings).setup().get().findViewById(R.id.btExitLogin));
        assertEquals(Arrays.asList("星河旅店"), shown());
        // Logging out drops the server books from the screen and from BookShelfHelper's local
        // record as well.
        assertFalse(BookShelfHelper.getInstance().isInShelf("1002"));

        click(item(0));
        // Outside edit mode, tapping a row opens the reader for that book.
        Intent read = shadowOf(main).getNextStartedActivity();
        assertEquals(ReadActivity.class.getName(), read.getComponent().getClassName());
        assertEquals("1001", read.getStringExtra("key_bookId"));
    }

    @Test
    public void editSelectShareAndDelete() {
        // Logging in before start lets the server shelf load with the first screen.
        rule.login("3001");
        start("1002", "1003", "1004");
        click(shelf.mTvEdit);
        assertEquals(View.VISIBLE, shelf.mRlBottom.getVisibility());
        assertEquals(View.GONE, main.mLLBottom.getVisibility());
        assertEquals("完成", shelf.mTvEdit.getText().toString());
        assertEquals(Arrays.asList("青石巷的猫", "剑问长风", "雾港侦探社"), shown());
        // Edit mode shows the selection checkbox on each row, hides the activity's bottom bar and
        // shows the shelf's own.
        assertEquals(View.VISIBLE, item(0).findViewById(R.id.cbSelect).getVisibility());

        // With nothing selected, delete and share each only show a toast.
        click(shelf.mTvDelete);
        assertEquals("请选中一项您要删除的项", ShadowToast.getTextOfLatestToast());
        click(shelf.mTvShare);
        assertEquals("请选中一项您要分享的项", ShadowToast.getTextOfLatestToast());

        click(shelf.mCbAll);
        assertEquals(Arrays.asList("*青石巷的猫", "*剑问长风", "*雾港侦探社"), shown());
        click(shelf.mTvShare);
        // Share needs exactly one selection; with all three marked it refuses with a toast.
        assertEquals("不可多项分享", ShadowToast.getTextOfLatestToast());
        // A second tap on select-all clears every mark, and in edit mode tapping a row toggles its
        // mark, giving rows 0 and 2 selected.
        click(shelf.mCbAll);
        click(item(0));
        click(item(2));
        assertEquals(Arrays.asList("*青石巷的猫", "剑问长风", "*雾港侦探社"), shown());
        click(shelf.mTvDelete);
        // Deleting rows 0 and 2 (books 1002 and 1004) leaves only 1003 on screen, on the server
        // shelf and in the local record.
        assertEquals(Arrays.asList("剑问长风"), shown());
        Set<String> onServer = rule.server.store.shelves.get("3001");
        assertEquals(Arrays.asList("1003"), new ArrayList<>(onServer));
        assertFalse(BookShelfHelper.getInstance().isInShelf("1004"));

        // Tapping the same button again leaves edit mode and swaps the bottom bars back.
        click(shelf.mTvEdit);
        assertEquals(View.GONE, shelf.mRlBottom.getVisibility());
        assertEquals(View.VISIBLE, main.mLLBottom.getVisibility());
        assertEquals("编辑", shelf.mTvEdit.getText().toString());
    }
}
