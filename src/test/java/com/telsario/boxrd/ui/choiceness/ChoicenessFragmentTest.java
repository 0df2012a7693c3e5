/*
 * Hosts ChoicenessFragment in a plain FragmentActivity, lays the window out at a fixed 1080 by 480
 * and checks the featured container. That container alternates a module header and a RecyclerView,
 * so child 2i holds module i's title and child 2i+1 its books. The test checks each module's title
 * and book count, then clicks the first book of the second module and expects BookDetailActivity
 * to start with that book's id.
 */
package com.telsario.boxrd.ui.choiceness;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telsario.boxrd.ServerRule;
import com.telsario.boxrd.ui.bookdetail.BookDetailActivity;
import com.telsario.boxreader.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChoicenessFragmentTest {
    @Rule
    public ServerRule rule = new ServerRule();

    @Test
    public void showsTheFeaturedListsAndABookOpensItsDetail() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ChoicenessFragment()).commitNow();
        rule.settle();
        View root = activity.getWindow().getDecorView();
        // Exact measure specs give the whole view tree a real size, which the row views need
        // before they can be found or counted.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 480);
        ViewGroup lists = activity.findViewById(R.id.llFeatured);
        String[] titles = {"主编力荐", "热门连载", "完本精选"};
        int[] counts = {3, 4, 2};
        // Six children are three modules, each a title view plus its list.
        assertEquals(6, lists.getChildCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(titles[i], ((TextView) lists.getChildAt(2 * i).findViewById(R.id.tvModuleTitle)).getText().toString());
            assertEquals(counts[i], ((RecyclerView) lists.getChildAt(2 * i + 1)).getAdapter().getItemCount());
            // Matching the child count to the item count shows every book was bound to a view, not
            // just counted by the adapter.
            assertEquals(counts[i], ((RecyclerView) lists.getChildAt(2 * i + 1)).getChildCount());
        }
        // Child 3 is the list of the second module (2 * 1 + 1).
        View book = ((RecyclerView) lists.getChildAt(3)).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("剑问长风", ((TextView) book.findViewById(R.id.tvRowTitle)).getText().toString());
        // The cover view has a placeholder image set on its hierarchy.
        assertTrue(((SimpleDraweeView) book.findViewById(R.id.ivRowIcon)).getHierarchy().hasPlaceholderImage());
        book.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1003", detail.getStringExtra("bID"));
    }
}
