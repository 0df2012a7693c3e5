/*
 * Hosts ClassifyFragment in a plain FragmentActivity and checks its single RecyclerView, whose
 * rows mix rank entries, a module title and one row per category. An extra category with no books
 * is seeded first, so the checks see it as the last row with an empty book name. Tapping a
 * category row opens ClassifyDetailActivity, and tapping a rank row's cover opens
 * NovelListActivity. open checks the next started intent, builds that activity, settles and checks
 * its title. layout and text are shared by the fragment and by both list screens.
 */
package com.telsario.boxrd.ui.classify;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.telsario.boxrd.ServerRule;
import com.telsario.boxrd.ui.bookdetail.BookDetailActivity;
import com.telsario.boxrd.ui.classifydetail.ClassifyDetailActivity;
import com.telsario.boxrd.ui.novellist.NovelListActivity;
import com.telsario.boxreader.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ClassifyFragmentTest {
    @Rule
    public ServerRule rule = new ServerRule();

    @Test
    public void showsRanksAndCategoriesWhichOpenTheirBooks() {
        // The category is added to the server seed before the fragment exists, so it is part of
        // the first load.
        rule.server.store.seed.getAsJsonArray("categories").add(new Gson().fromJson("{classId:'9',className:'空'}", JsonObject.class));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ClassifyFragment()).commitNow();
        rule.settle();
        RecyclerView rows = layout(activity);
        // Eleven rows with the added category last at position 10; position 4 is the module title,
        // positions 1 and 3 are rank rows, and position 6 is a category.
        assertEquals(11, rows.getAdapter().getItemCount());
        assertEquals("空", text(rows, 10, R.id.tvClassName));
        // A category with no books shows an empty book name instead of failing.
        assertEquals("", text(rows, 10, R.id.tvBookName));
        assertEquals("全部分类", text(rows, 4, R.id.tvModuleTitle));
        assertEquals("都市", text(rows, 6, R.id.tvClassName));
        assertEquals("青石巷的猫", text(rows, 6, R.id.tvBookName));

        rows.findViewHolderForAdapterPosition(6).itemView.performClick();
        Activity list = open(activity, ClassifyDetailActivity.class, "都市");
        // The detail screen lists the books of the tapped category; its second row opens book
        // 1006.
        assertEquals(Arrays.asList("青石巷的猫", "山居小记"), titles(list));
        layout(list).findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1006", detail.getStringExtra("bID"));

        // The rank row's click is on its cover view, not on the whole row.
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ivCover).performClick();
        assertEquals(Arrays.asList("剑问长风", "星河旅店", "雾港侦探社", "青石巷的猫", "第七号空间站", "山居小记"),
                titles(open(activity, NovelListActivity.class, "人气榜")));
        rows.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.ivCover).performClick();
        assertEquals(Arrays.asList("青石巷的猫", "第七号空间站"), titles(open(activity, NovelListActivity.class, "完结榜")));
    }

    /**
     * Fails if the last started activity is not of the expected type; after building it, the title
     * view must show the given title.
     */
    private Activity open(Activity from, Class<? extends Activity> type, String title) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        Activity list = Robolectric.buildActivity(type, next).setup().get();
        rule.settle();
        assertEquals(title, ((TextView) list.findViewById(R.id.tvTitle)).getText().toString());
        return list;
    }

    private static List<String> titles(Activity list) {
        RecyclerView rows = layout(list);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            titles.add(text(rows, i, R.id.tvRowTitle));
        }
        return titles;
    }

    /**
     * Lays out the whole window at 1080 by 2400 so that every row gets a view holder, then returns
     * the list with the shared id R.id.recycleView that the fragment and both list activities use.
     */
    private static RecyclerView layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 2400);
        return activity.findViewById(R.id.recycleView);
    }

    private static String text(RecyclerView rows, int position, int id) {
        // Throws a NullPointerException when the row at that position was not laid out.
        return ((TextView) rows.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }
}
