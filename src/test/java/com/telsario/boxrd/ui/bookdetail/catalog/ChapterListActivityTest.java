/*
 * Exercises the chapter catalogue screen for a book passed in as a Books extra. It checks the
 * chapter total, the order toggle, opening the reader at a row, and paging, which must reach every
 * chapter after a sort and after a refresh. The pull helpers drag the refresh layout with raw
 * touch events and then settle the requests the drag starts.
 */
package com.telsario.boxrd.ui.bookdetail.catalog;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.telsario.boxrd.ServerRule;
import com.telsario.boxrd.model.bean.Books;
import com.telsario.boxrd.ui.read.ReadActivity;
import com.telsario.boxreader.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChapterListActivityTest {
    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * Laying out 5000 pixels high binds all five rows, since findViewHolderForAdapterPosition
     * returns null for a row that is not bound.
     */
    private static String row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView).getText().toString();
    }

    private ChapterListActivity open(String bookId) {
        Books book = new Books();
        book.bookId = bookId;
        book.bookTitle = "星河旅店";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChapterListActivity.class).putExtra("mBookInfo", book);
        ChapterListActivity activity = Robolectric.buildActivity(ChapterListActivity.class, intent).setup().get();
        rule.settle();
        return activity;
    }

    /** Pulls the list up at its end and returns how many chapters it then holds. */
    private int pullUp(ChapterListActivity activity) {
        // Dragging upward from y 500 to 100 is the pull-up at the end of the list that asks for
        // the next page.
        return pull(activity, 500, 100);
    }

    /** Drags the list from y to toY and returns how many chapters it then holds. */
    private int pull(ChapterListActivity activity, int y, int toY) {
        // The list is laid out 100000 pixels high so every loaded row fits and it cannot scroll.
        // The refresh layout then takes the drag: downward means refresh and upward means load
        // more.
        RecyclerView list = activity.findViewById(R.id.rvChapter);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 100000);
        activity.findViewById(R.id.trlChapter).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
        activity.findViewById(R.id.trlChapter).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, toY, 0));
        rule.settle();
        return list.getAdapter().getItemCount();
    }

    @Test
    public void listsAllChaptersSortsBothWaysAndOpensTheReaderAtAChapter() {
        ChapterListActivity activity = open("1001");
        RecyclerView list = activity.findViewById(R.id.rvChapter);
        TextView sort = activity.findViewById(R.id.tvSort);
        // The total label and the adapter both count the seed's five chapters for book 1001.
        assertEquals("共5章", ((TextView) activity.findViewById(R.id.tvTotalChapter)).getText().toString());
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("第一章 彗星来的夜晚", row(list, 0));

        // The first tap reverses the order, putting the fifth chapter first and the first chapter
        // at position 4, and switches the label. A second tap restores the original order.
        sort.performClick();
        rule.settle();
        assertEquals("正序", sort.getText().toString());
        assertEquals("第五章 七天的约定", row(list, 0));
        assertEquals("第一章 彗星来的夜晚", row(list, 4));

        sort.performClick();
        rule.settle();
        assertEquals("倒序", sort.getText().toString());
        assertEquals("第一章 彗星来的夜晚", row(list, 0));

        // With the original order back, the row at position 2 opens the reader at chapter code
        // "3".
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent read = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReadActivity.class.getName(), read.getComponent().getClassName());
        assertEquals("1001", read.getStringExtra("key_bookId"));
        assertEquals("3", read.getStringExtra("key_chapterCode"));
    }

    @Test
    public void afterSortingLoadMoreStillReachesEveryChapter() {
        // Copying the first chapter with codes 6 to 57 adds 52 chapters, giving book 1002 57 in
        // all.
        JsonArray chapters = rule.server.store.seed.getAsJsonObject("chapters").getAsJsonArray("1002");
        for (int code = 6; code <= 57; code++) {
            JsonObject chapter = chapters.get(0).getAsJsonObject().deepCopy();
            chapter.addProperty("chapterCode", String.valueOf(code));
            chapters.add(chapter);
        }
        ChapterListActivity activity = open("1002");
        // The first page holds 50 chapters and one pull-up loads the remaining 7, which shows
        // pages of 50.
        assertEquals(50, ((RecyclerView) activity.findViewById(R.id.rvChapter)).getAdapter().getItemCount());
        assertEquals(57, pullUp(activity));

        // Sorting reloads from the first page, so the count drops back to 50, and paging must
        // still reach 57.
        activity.findViewById(R.id.tvSort).performClick();
        rule.settle();
        assertEquals(50, ((RecyclerView) activity.findViewById(R.id.rvChapter)).getAdapter().getItemCount());
        assertEquals(57, pullUp(activity));

        // Pulling down reloads page 1, after which the later pages load again.
        assertEquals(50, pull(activity, 100, 500));
        assertEquals(57, pullUp(activity));
    }
}
