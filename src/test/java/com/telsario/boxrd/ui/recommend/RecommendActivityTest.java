/*
 * Tests the book's recommend screen, opened with book, author and class extras for a logged-in
 * user. It checks that the author name, one reward row and one recommended book load from the
 * server. Following the author must reach the server's follow store and show the cancel button,
 * and tapping the recommended book must open its detail screen.
 */
package com.telsario.boxrd.ui.recommend;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.telsario.boxrd.ServerRule;
import com.telsario.boxrd.ui.bookdetail.BookDetailActivity;
import com.telsario.boxreader.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecommendActivityTest {
    @Rule
    public ServerRule rule = new ServerRule();

    @Test
    public void listsTheAuthorRewardsAndBooksAndABookOpensItsDetail() {
        rule.login("3001");
        // These are the extras the screen reads; authorId 2001 is the author that the follow below
        // must record.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecommendActivity.class).putExtra("bookId", "1001")
                .putExtra("bookName", "星河旅店").putExtra("authorId", "2001").putExtra("classId", "1");
        RecommendActivity activity = Robolectric.buildActivity(RecommendActivity.class, intent).setup().get();
        rule.settle();
        assertEquals("林溪", ((TextView) activity.findViewById(R.id.tvName)).getText().toString());
        RecyclerView rewards = activity.findViewById(R.id.rvRanks);
        RecyclerView books = activity.findViewById(R.id.rvRecommend);
        assertEquals(1, rewards.getAdapter().getItemCount());
        assertEquals(1, books.getAdapter().getItemCount());

        // After the follow request settles, the follow button gives way to btnCancel, and the
        // server's follows for 3001 include 2001.
        activity.findViewById(R.id.btnSee).performClick();
        rule.settle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnCancel).getVisibility());
        assertTrue(rule.server.store.follows.get("3001").contains("2001"));

        // The list is laid out so that position 0 has a holder to click.
        books.measure(0, 0);
        books.layout(0, 0, 1080, 2000);
        books.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The book opened is 1004, the recommendation, not book 1001 that the screen was opened
        // for.
        assertEquals("1004", detail.getStringExtra("bID"));
    }
}
