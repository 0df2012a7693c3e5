/*
 * Opens CommentDetailActivity either from an intent carrying a comment and book id or by tapping a
 * row in CommunityCenterActivity, then checks the comment header, the reply list, likes and what
 * the community row shows after the detail closes. send types into the comment box, taps send and
 * settles. openFromCommunity stores the community list in rows, and closeToCommunity reads that
 * same list, so it must only follow openFromCommunity in the same test.
 */
package com.telsario.boxrd.ui.comment;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;
import com.telsario.boxrd.ServerRule;
import com.telsario.boxrd.adapter.CommentReplyAdapter;
import com.telsario.boxrd.ui.bookdetail.community.CommunityCenterActivity;
import com.telsario.boxreader.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommentDetailActivityTest {
    @Rule
    public ServerRule rule = new ServerRule();
    /**
     * Set by openFromCommunity and read again by closeToCommunity.
     */
    private RecyclerView rows;

    private ActivityController<CommentDetailActivity> open(Intent intent) {
        ActivityController<CommentDetailActivity> controller = Robolectric.buildActivity(CommentDetailActivity.class, intent).setup();
        rule.settle();
        return controller;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private void send(CommentDetailActivity activity, String message) {
        ((EditText) activity.findViewById(R.id.editComment)).setText(message);
        activity.findViewById(R.id.tvSendComment).performClick();
        rule.settle();
    }

    @Test
    public void showsTheCommentWithItsRepliesAndPostsReplies() {
        rule.login("3001");
        CommentDetailActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), CommentDetailActivity.class)
                .putExtra("key_comment_id", "5001").putExtra("key_book_id", "1001")).get();
        ListView list = activity.findViewById(R.id.lvList);
        // The ListView has a header view, so its adapter is a HeaderViewListAdapter; the reply
        // adapter is reached by unwrapping it.
        CommentReplyAdapter replies = (CommentReplyAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertEquals("旅店收故事当房费，这个设定太浪漫了！", text(activity.getWindow().getDecorView(), R.id.tvComment));
        assertEquals("用户评论(2)条", text(activity.getWindow().getDecorView(), R.id.tvUserCommentCount));
        assertEquals(2, replies.getCount());
        // getView with a null convertView builds a fresh row straight from the adapter, so the
        // list needs no layout for these checks.
        assertEquals("我也觉得，想去住一晚。", text(replies.getView(0, null, list), R.id.tvMsg));

        send(activity, "今晚就出发");
        // A plain reply is appended to the end of the list, and the header count goes from 2 to 3.
        assertEquals(3, replies.getCount());
        assertEquals("今晚就出发", text(replies.getView(2, null, list), R.id.tvMsg));
        assertEquals("用户评论(3)条", text(activity.getWindow().getDecorView(), R.id.tvUserCommentCount));

        replies.getView(0, null, list).performClick();
        // Tapping a reply switches the input hint to a reply to that reply's author.
        assertEquals("回复小满:", ((EditText) activity.findViewById(R.id.editComment)).getHint().toString());
        send(activity, "带上我");
        // A reply to a reply adds no top-level row; it is shown under reply 0 with the sender's
        // name before the text.
        assertEquals(3, replies.getCount());
        assertEquals("晚风：带上我", text(replies.getView(0, null, list), R.id.tvReplies));
        // Both posts reach the server store, which then holds 8 replies in total.
        assertEquals(8, rule.server.store.replies.size());
    }

    /** Opens book 1001's community and from it the detail of its newest comment (5003). */
    private ActivityController<CommentDetailActivity> openFromCommunity() {
        CommunityCenterActivity community = Robolectric.buildActivity(CommunityCenterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommunityCenterActivity.class)
                        .putExtra("community_launch_authorid_key", "2001").putExtra("community_launch_bookid_key", "1001")).setup().get();
        rule.settle();
        rows = community.findViewById(R.id.rvCommunity);
        rows.measure(0, 0);
        // A 20000 px tall layout gives row 3 a view holder; a shorter one can leave it null.
        rows.layout(0, 0, 1080, 20000);
        rows.findViewHolderForAdapterPosition(3).itemView.performClick();
        // The detail screen is built from the intent the community row started.
        return open(shadowOf(community).getNextStartedActivity());
    }

    /** The community's row of comment 5003, after the detail screen is closed. */
    private View closeToCommunity(ActivityController<CommentDetailActivity> detail) {
        // The detail is fully destroyed, and idling the main looper runs the work posted during
        // that teardown before the community list is read.
        detail.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // The list is laid out again so row 3 is rebound with whatever data the detail screen
        // changed.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 20000);
        return rows.findViewHolderForAdapterPosition(3).itemView;
    }

    @Test
    public void aLikeCountsOnceAndTheChangesReachTheCommunity() {
        // User 3002 is used because the count rises from 2 to 3, so this user has not yet liked
        // comment 5003 in the seed.
        rule.login("3002");
        ActivityController<CommentDetailActivity> detail = openFromCommunity();
        CommentDetailActivity activity = detail.get();
        assertEquals("2个人赞", text(activity.getWindow().getDecorView(), R.id.tvGood));
        assertTrue(((SimpleDraweeView) ((ViewGroup) activity.findViewById(R.id.llGoodUsers)).getChildAt(0)).getHierarchy().hasPlaceholderImage());

        activity.findViewById(R.id.tvGood).performClick();
        rule.settle();
        assertEquals("3个人赞", text(activity.getWindow().getDecorView(), R.id.tvGood));
        // A second like only shows a toast; neither the label nor the server's three likes change.
        activity.findViewById(R.id.tvGood).performClick();
        rule.settle();
        assertEquals("已经赞过了", ShadowToast.getTextOfLatestToast());
        assertEquals("3个人赞", text(activity.getWindow().getDecorView(), R.id.tvGood));
        assertEquals(3, rule.server.store.likes.get("5003").size());
        // One reply is sent here, which is why the community row later shows a comment count of 1.
        send(activity, "同感");

        View row = closeToCommunity(detail);
        // The like and reply counts from the detail screen carry over to the community row.
        assertEquals("3", text(row, R.id.tvGood));
        assertEquals("1", text(row, R.id.tvComment));
    }

    @Test
    public void moreRepliesThanAPageKeepTheirCountInTheCommunity() {
        // Twenty-five copies of the first seeded reply get ids 700 to 7024 and are moved onto
        // comment 5003.
        for (int i = 0; i < 25; i++) {
            JsonObject reply = rule.server.store.replies.get(0).deepCopy();
            reply.addProperty("id", "70" + i);
            reply.addProperty("commentId", "5003");
            rule.server.store.replies.add(reply);
        }
        // The comment's own replyCount is set to match the 25 added replies.
        rule.server.store.comments.stream().filter(c -> c.get("commentId").getAsString().equals("5003"))
                .forEach(c -> c.addProperty("replyCount", "25"));
        ActivityController<CommentDetailActivity> detail = openFromCommunity();
        assertEquals("用户评论(25)条", text(detail.get().getWindow().getDecorView(), R.id.tvUserCommentCount));
        // Both the detail header and the community row are expected to show the full 25.
        assertEquals("25", text(closeToCommunity(detail), R.id.tvComment));
    }
}
