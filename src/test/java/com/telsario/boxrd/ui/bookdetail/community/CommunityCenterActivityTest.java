/*
 * Exercises an author's community screen. Its list starts with three header rows for the author, a
 * pager of the author's books and a comment count, followed by the comments on the current book.
 * The tests cover switching books in the pager, posting and liking comments, paging, the login
 * requirement, an unknown author and opening a comment or profile. open() launches the screen with
 * author and book extras, settles, and stores the list that the row helpers read.
 */
package com.telsario.boxrd.ui.bookdetail.community;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.telsario.boxrd.ServerRule;
import com.telsario.boxrd.ui.comment.CommentDetailActivity;
import com.telsario.boxrd.ui.mine.login.LoginActivity;
import com.telsario.boxrd.ui.userdetail.UserDetailActivity;
import com.telsario.boxreader.R;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommunityCenterActivityTest {
    @Rule
    public ServerRule rule = new ServerRule();
    /**
     * Replaced by every open(), so row() and text() always read the screen opened last.
     */
    private RecyclerView list;

    CommunityCenterActivity open(String authorId, String bookId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommunityCenterActivity.class)
                .putExtra("community_launch_authorid_key", authorId).putExtra("community_launch_bookid_key", bookId);
        CommunityCenterActivity activity = Robolectric.buildActivity(CommunityCenterActivity.class, intent).setup().get();
        rule.settle();
        list = activity.findViewById(R.id.rvCommunity);
        return activity;
    }

    /**
     * The 20000-pixel layout binds every row, because an unbound position has no view holder.
     */
    View row(int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    String text(int position, int id) {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheAuthorTheirBooksAndEachBooksComments() throws Exception {
        CommunityCenterActivity activity = open("2001", "1004");
        assertEquals("林溪的社区", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        // Row 0 is the author and row 1 the book pager, whose two pages are the author's two
        // books. Row 2 counts the current book's comments, so book 1004's single comment makes
        // four items.
        assertEquals("林溪", text(0, R.id.tvName));
        ViewPager pager = row(1).findViewById(R.id.viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("雾港侦探社", text(1, R.id.tvName));
        assertEquals("第四章 船灯的刻字", text(1, R.id.tvChapterName1));
        assertEquals("书友互动(1)", text(2, R.id.tvUserCommentCount));
        assertEquals(4, list.getAdapter().getItemCount());
        // Bound again (as when the chapters come), the header still reports one page change a swipe.
        activity.onChaptersUpdated();
        pager = row(1).findViewById(R.id.viewPager);
        // The listener list is private in ViewPager and is read by reflection to prove that
        // rebinding did not add a second listener.
        Field listeners = ViewPager.class.getDeclaredField("mOnPageChangeListeners");
        listeners.setAccessible(true);
        assertEquals(1, ((List<?>) listeners.get(pager)).size());

        // Moving to the second page switches the current book. After the wait and settle, the
        // count shows three comments, which fill rows 3 to 5.
        pager.setCurrentItem(1);
        Thread.sleep(700);
        rule.settle();
        assertEquals("书友互动(3)", text(2, R.id.tvUserCommentCount));
        assertEquals("送给阿禾，希望她的账本永远写不完。", text(3, R.id.tvMsg));
        assertEquals("旅店收故事当房费，这个设定太浪漫了！", text(5, R.id.tvMsg));
    }

    @Test
    public void postsACommentButNotAnEmptyOne() {
        rule.login("3001");
        CommunityCenterActivity activity = open("2001", "1001");
        // The number of comments on the server before the send is recorded so the post can be
        // proved to add exactly one.
        int before = rule.server.store.comments.size();
        // Sending with an empty box only shows a toast; idling the looper clears it before the
        // real post.
        activity.findViewById(R.id.tvSendComment).performClick();
        assertEquals("评论不能为空!", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();

        EditText edit = activity.findViewById(R.id.editComment);
        shadowOf(activity).setCurrentFocus(edit);
        edit.setText("想住进星河旅店");
        activity.findViewById(R.id.tvSendComment).performClick();
        rule.settle();
        // The new comment appears at row 3, the first comment row, the count goes from 3 to 4, and
        // the box is emptied.
        assertEquals(before + 1, rule.server.store.comments.size());
        assertEquals("想住进星河旅店", text(3, R.id.tvMsg));
        assertEquals("书友互动(4)", text(2, R.id.tvUserCommentCount));
        assertEquals("", edit.getText().toString());
    }

    @Test
    public void aLoggedOutPostOpensLoginAndNoAuthorClosesTheScreen() {
        CommunityCenterActivity activity = open("2001", "1001");
        // While logged out, send opens LoginActivity instead of posting.
        activity.findViewById(R.id.tvSendComment).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Author id "0" with no book finishes the screen and shows a toast.
        assertTrue(open("0", null).isFinishing());
        assertEquals("没有找到作者", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAuthorWithoutBooksShowsTheirCommunity() {
        // An author with no books still gets the three header rows and a zero count, and a refresh
        // leaves the list at three.
        CommunityCenterActivity activity = open("3001", null);
        assertEquals("晚风的社区", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("书友互动(0)", text(2, R.id.tvUserCommentCount));
        assertEquals(3, list.getAdapter().getItemCount());
        TwinklingRefreshLayout refresh = activity.findViewById(R.id.trlCommunity);
        refresh.startRefresh();
        rule.settle();
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void aLikeCountsOnce() {
        // User 3003 likes comment 5003 at row 3, raising it from 2 to 3, and the server records
        // the like. A second tap changes neither the label nor the server's three likes.
        rule.login("3003");
        open("2001", "1001");
        assertEquals("2", text(3, R.id.tvGood));
        row(3).findViewById(R.id.tvGood).performClick();
        rule.settle();
        assertEquals("3", text(3, R.id.tvGood));
        assertTrue(rule.server.store.likes.get("5003").contains("3003"));
        row(3).findViewById(R.id.tvGood).performClick();
        rule.settle();
        assertEquals("3", text(3, R.id.tvGood));
        assertEquals(3, rule.server.store.likes.get("5003").size());
    }

    @Test
    public void loadsMoreComments() {
        // Twelve copies with ids "900" to "9011" plus the book's three seed comments make 15. The
        // first page shows 10 after the three header rows, and one load-more adds the other 5.
        for (int i = 0; i < 12; i++) {
            JsonObject c = rule.server.store.comments.get(0).deepCopy();
            c.addProperty("commentId", "90" + i);
            rule.server.store.comments.add(c);
        }
        CommunityCenterActivity activity = open("2001", "1001");
        assertEquals(3 + 10, list.getAdapter().getItemCount());
        ((TwinklingRefreshLayout) activity.findViewById(R.id.trlCommunity)).startLoadMore();
        rule.settle();
        assertEquals(3 + 15, list.getAdapter().getItemCount());
    }

    @Test
    public void aCommentOpensItsDetailAndAnAvatarTheUsersProfile() {
        CommunityCenterActivity activity = open("2001", "1001");
        // Row 4 is the second comment, 5002, so its index is 1, its row minus the three header
        // rows.
        row(4).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommentDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("5002", detail.getStringExtra("key_comment_id"));
        assertEquals("1001", detail.getStringExtra("key_book_id"));
        assertEquals(1, detail.getIntExtra("key_comment_index", -1));

        // The avatar opens the profile of the comment's author, 3002.
        row(4).findViewById(R.id.ivHead).performClick();
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserDetailActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("3002", profile.getStringExtra("userId"));
    }
}
