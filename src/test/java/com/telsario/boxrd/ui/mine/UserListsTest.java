/*
 * Each test logs in as 3001, seeds the store's follows, purchases or reads sets, and calls a
 * screen's static start from a bare host activity. open then takes the intent that was started,
 * checks its target class, builds that activity from the same intent so its extras arrive, and
 * settles until the screen has its server data. rows forces the RecyclerView through layout so
 * every row has a view holder to read. tapBook follows a comment's book card to
 * BookDetailActivity.
 */
package com.telsario.boxrd.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.telsario.boxrd.ServerRule;
import com.telsario.boxrd.ui.bookdetail.BookDetailActivity;
import com.telsario.boxrd.ui.mine.costrecord.CostRecordActivity;
import com.telsario.boxrd.ui.mine.fans.FansActivity;
import com.telsario.boxrd.ui.mine.readed.ReadeActivity;
import com.telsario.boxrd.ui.userdetail.UserDetailActivity;
import com.telsario.boxreader.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The follows, fans, comments, spending, read history and profile screens list what the server holds. */
@RunWith(RobolectricTestRunner.class)
public class UserListsTest {
    @Rule
    public ServerRule rule = new ServerRule();
    private Activity host;

    @Before
    public void setUp() {
        rule.login("3001");
        // A plain Activity serves as the launcher, so each screen's start method can be checked
        // for the intent it builds.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private <T extends Activity> T open(Activity from, Class<T> type) {
        // Takes the next intent that from started; each screen's start call must be followed by
        // exactly one open.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        rule.settle();
        return activity;
    }

    /** The text of view id in each row of the screen's list. */
    private static List<String> rows(Activity activity, int id) {
        RecyclerView list = activity.findViewById(R.id.recycleView);
        // Without measure and layout the RecyclerView has bound no rows and
        // findViewHolderForAdapterPosition returns null. The 5000 px height leaves room for every
        // row these lists hold.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** Taps the book card of a listed comment and returns the book whose detail screen it starts. */
    private static String tapBook(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recycleView);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.rlBookInfo).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The book detail intent carries the book id in the "bID" extra.
        return intent.getStringExtra("bID");
    }

    @Test
    public void followsFansAndComments() {
        Store store = rule.server.store;
        // 3001 follows 2001 and 2002, while 3002 and 3005 follow 3001, so the fans list holds
        // exactly those two users.
        Store.set(store.follows, "3001").addAll(Arrays.asList("2001", "2002"));
        Store.set(store.follows, "3002").add("3001");
        Store.set(store.follows, "3005").add("3001");

        FansActivity.start(host, "wanfeng", "3001", FansActivity.TYPE_ATTENTION);
        FansActivity follows = open(host, FansActivity.class);
        assertEquals("我的关注", ((TextView) follows.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(Arrays.asList("苏木", "林溪"), rows(follows, R.id.tvRowTitle));
        ((RecyclerView) follows.findViewById(R.id.recycleView)).findViewHolderForAdapterPosition(0).itemView.performClick();
        // Row 0 opens user 2002, so the follows list is not in the order the follows were added.
        assertEquals("2002", open(follows, UserDetailActivity.class).getIntent().getStringExtra("userId"));

        FansActivity.start(host, "wanfeng", "3001", FansActivity.TYPE_FANS);
        List<String> fans = rows(open(host, FansActivity.class), R.id.tvRowTitle);
        // The order of the fans is not fixed, so the names are sorted before comparing.
        Collections.sort(fans);
        assertEquals(Arrays.asList("小满", "阿柚"), fans);

        FansActivity.start(host, "wanfeng", "3001", FansActivity.TYPE_COMMENT);
        FansActivity comments = open(host, FansActivity.class);
        assertEquals(Arrays.asList("结局很温暖，推荐给喜欢科幻的朋友。", "猫咪提示法我也要试试。", "旅店收故事当房费，这个设定太浪漫了！"),
                rows(comments, R.id.tvContent));
        // The second listed comment belongs to book 1002.
        assertEquals("1002", tapBook(comments, 1));
    }

    @Test
    public void aUsersProfileAndComments() {
        // Giving 3002 one follower makes its profile show "粉丝 1".
        Store.set(rule.server.store.follows, "3001").add("3002");
        UserDetailActivity.start(host, "3002");
        UserDetailActivity detail = open(host, UserDetailActivity.class);
        assertEquals("小满", ((TextView) detail.findViewById(R.id.tvUserName)).getText().toString());
        assertEquals("关注 0    粉丝 1    评论 3", ((TextView) detail.findViewById(R.id.tvUserCounts)).getText().toString());
        assertEquals(3, rows(detail, R.id.tvContent).size());
        assertEquals("1006", tapBook(detail, 0));

        // An id with no user behind it ends with the "用户不存在" toast instead of a profile.
        UserDetailActivity.start(host, "15");
        open(host, UserDetailActivity.class);
        assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void spendingRecords() {
        // "1002" records a whole-book purchase and "1001/3" a single chapter. They are listed in
        // reverse of the order added, at 120 and 20 coins.
        Store.set(rule.server.store.purchases, "3001").addAll(Arrays.asList("1001/3", "1002"));
        CostRecordActivity.start(host);
        CostRecordActivity records = open(host, CostRecordActivity.class);
        assertEquals(Arrays.asList("《青石巷的猫》全本", "《星河旅店》第三章 二楼的门"), rows(records, R.id.tvRowTitle));
        assertEquals(Arrays.asList("-120书币", "-20书币"), rows(records, R.id.tvRowDesc));
    }

    @Test
    public void readHistory() {
        // Read history also comes back in reverse of the order added: 1003 first, then 1001.
        Store.set(rule.server.store.reads, "3001").addAll(Arrays.asList("1001", "1003"));
        ReadeActivity.start(host, "wanfeng");
        assertEquals(Arrays.asList("剑问长风", "星河旅店"), rows(open(host, ReadeActivity.class), R.id.tvRowTitle));

        // xiaoman has nothing in the seeded reads, so the screen shows its empty view instead of
        // rows.
        ReadeActivity.start(host, "xiaoman");
        assertEquals(View.VISIBLE, open(host, ReadeActivity.class).findViewById(R.id.tvBaseEmpty).getVisibility());
    }
}
