/*
 * Tests the help screen, which ProblemActivity.start opens for one section id. For the
 * registration section, the title and list come from the string arrays reg and reg_desc, paired by
 * index. An id that matches no section yields an empty title and an empty list.
 */
package com.telsario.boxrd.ui.problem;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.telsario.boxrd.adapter.ProblemAdapter;
import com.telsario.boxreader.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProblemActivityTest {

    /**
     * Checks that the queued intent targets ProblemActivity before building it, so a wrong target
     * fails here and not at a cast.
     */
    private ProblemActivity open(int sectionId) {
        ProblemActivity.start(sectionId);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ProblemActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ProblemActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheQuestionsAndAnswersOfTheSection() {
        // Sections are keyed by layout view ids; R.id.llReg selects the registration questions.
        ProblemActivity activity = open(R.id.llReg);
        assertEquals("注册问题", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());

        RecyclerView list = activity.findViewById(R.id.recycleView);
        String[] questions = activity.getResources().getStringArray(R.array.reg);
        String[] answers = activity.getResources().getStringArray(R.array.reg_desc);
        assertEquals(questions.length, list.getAdapter().getItemCount());
        // The list is measured and laid out so a holder exists for position 0. Its title and
        // description must match index 0 of both arrays.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        ProblemAdapter.ViewHolder first = (ProblemAdapter.ViewHolder) list.findViewHolderForAdapterPosition(0);
        assertEquals(questions[0], ((TextView) first.itemView.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(answers[0], ((TextView) first.itemView.findViewById(R.id.tvDesc)).getText().toString());
    }

    @Test
    public void anUnknownSectionGivesAnEmptyTitleAndList() {
        // R.id.tvSort is not a section id, so the screen shows nothing.
        ProblemActivity activity = open(R.id.tvSort);
        assertEquals("", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recycleView)).getAdapter().getItemCount());
    }
}
