/*
 * A single test of the search screen against the rule's server. It checks the hot tags and their
 * refresh, a search whose twelve results arrive as a page of 10 plus 2 more, and the local history
 * kept newest first. It then opens a result's detail and shows that an empty query only toasts,
 * hides the results and leaves the history unchanged.
 */
package com.telsario.boxrd.ui.search;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.telsario.boxrd.ServerRule;
import com.telsario.boxrd.ui.bookdetail.BookDetailActivity;
import com.telsario.boxreader.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    @Rule
    public ServerRule rule = new ServerRule();

    @Test
    public void searchesPagesKeepsHistoryAndOpensAResult() {
        // Adds twelve books with ids "900" to "909", "9010" and "9011", all sharing one title
        // prefix so a single query matches them all. They are added to the seed before the
        // activity is built, so the server holds them from the first request.
        for (int i = 0; i < 12; i++) {
            JsonObject book = new JsonObject();
            book.addProperty("bookId", "90" + i);
            book.addProperty("bookTitle", "测试之书" + i);
            book.addProperty("author", "某人");
            book.addProperty("tags", "");
            rule.server.store.seed.getAsJsonArray("books").add(book);
        }
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        rule.settle();
        assertEquals(Arrays.asList("星河旅店", "剑问长风", "林溪", "侦探"), tags(activity, R.id.flSearch));
        // llRefresh replaces the first four hot tags with the next set.
        activity.findViewById(R.id.llRefresh).performClick();
        rule.settle();
        assertEquals(Arrays.asList("空间站", "治愈"), tags(activity, R.id.flSearch));

        RecyclerView results = search(activity, "测试之书");
        assertEquals("共找到 12 本书", ((TextView) activity.findViewById(R.id.tvCount)).getText().toString());
        // The count line reports all 12, but only 10 arrive at first; load-more fetches the
        // remaining 2.
        assertEquals(10, results.getAdapter().getItemCount());
        ((TwinklingRefreshLayout) activity.findViewById(R.id.tkRefreshLayout)).startLoadMore();
        rule.settle();
        assertEquals(12, results.getAdapter().getItemCount());

        search(activity, "林溪");
        // results is the same RecyclerView reused by every search, so it now holds this query's 2
        // hits.
        assertEquals(2, results.getAdapter().getItemCount());
        // History is ordered newest first.
        assertEquals(Arrays.asList("林溪", "测试之书"), tags(activity, R.id.flLocalSearch));
        View root = activity.getWindow().getDecorView();
        // The whole decor view is laid out at an exact 1080x1920 so the results list binds a
        // holder for position 1.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        View second = results.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("雾港侦探社", ((TextView) second.findViewById(R.id.tvRowTitle)).getText().toString());
        second.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1004", detail.getStringExtra("bID"));

        search(activity, "");
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.llSearchResult).getVisibility());
        // The empty query is rejected before it reaches the history.
        assertEquals(Arrays.asList("林溪", "测试之书"), tags(activity, R.id.flLocalSearch));
    }

    /**
     * Types the word, taps the search icon and settles the rule. It returns the results list,
     * which is the same view on every call.
     */
    private RecyclerView search(SearchActivity activity, String word) {
        ((EditText) activity.findViewById(R.id.etSearch)).setText(word);
        activity.findViewById(R.id.ivSearch).performClick();
        rule.settle();
        return activity.findViewById(R.id.recycleView);
    }

    /**
     * Collects the text of each direct child in order, and throws ClassCastException if a child is
     * not a TextView.
     */
    private static List<String> tags(SearchActivity activity, int id) {
        ViewGroup tags = activity.findViewById(id);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tags.getChildCount(); i++) {
            names.add(((TextView) tags.getChildAt(i)).getText().toString());
        }
        return names;
    }
}
