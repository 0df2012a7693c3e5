package com.telsario.boxrd.ui.bookdetail.catalog;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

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

    private static String row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView).getText().toString();
    }

    @Test
    public void listsAllChaptersSortsBothWaysAndOpensTheReaderAtAChapter() {
        Books book = new Books();
        book.bookId = "1001";
        book.bookTitle = "星河旅店";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChapterListActivity.class).putExtra("mBookInfo", book);
        ChapterListActivity activity = Robolectric.buildActivity(ChapterListActivity.class, intent).setup().get();
        rule.settle();
        RecyclerView list = activity.findViewById(R.id.rvChapter);
        TextView sort = activity.findViewById(R.id.tvSort);
        assertEquals("共5章", ((TextView) activity.findViewById(R.id.tvTotalChapter)).getText().toString());
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("第一章 彗星来的夜晚", row(list, 0));

        sort.performClick();
        rule.settle();
        assertEquals("正序", sort.getText().toString());
        assertEquals("第五章 七天的约定", row(list, 0));
        assertEquals("第一章 彗星来的夜晚", row(list, 4));

        sort.performClick();
        rule.settle();
        assertEquals("倒序", sort.getText().toString());
        assertEquals("第一章 彗星来的夜晚", row(list, 0));

        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent read = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReadActivity.class.getName(), read.getComponent().getClassName());
        assertEquals("1001", read.getStringExtra("key_bookId"));
        assertEquals("3", read.getStringExtra("key_chapterCode"));
    }
}
