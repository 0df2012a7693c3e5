/*
 * Pages a chapter with ReadModel on a 480 by 800 view. Every page but the last must hold exactly
 * linesPerPage lines, every line must fit lineWidth, and the lines joined must give the text back
 * with its newlines removed. A bigger font must give more pages while keeping the reading spot,
 * and an empty chapter must still give one page.
 */
package com.telsario.reader.core.page;

import com.telsario.reader.model.ReadChapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReadModelTest {

    private static ReadModel paged(String text, int fontSize) {
        ReadModel model = new ReadModel(RuntimeEnvironment.getApplication());
        model.setFontSize(fontSize);
        model.setSize(480, 800);
        model.openChapter(new ReadChapter("2", "第二章", text, 0, "1"));
        return model;
    }

    private static String chapterText() {
        StringBuilder text = new StringBuilder();
        for (int i = 1; i <= 60; i++) {
            text.append("Paragraph ").append(i).append(": the quick brown fox jumps over the lazy dog, 天色渐晚。\n");
        }
        return text.append("\nThe end.").toString();
    }

    @Test
    public void pagesFitTheViewAndHoldTheWholeTextInOrder() {
        String text = chapterText();
        ReadModel model = paged(text, 18);
        assertTrue(model.getPageCount() > 1);
        // linesPerPage lines at the paint's font spacing must fit in 800 pixels minus the margin
        // at the top and the bottom.
        assertTrue(model.linesPerPage * model.paint.getFontSpacing() <= 800 - 2 * model.margin);
        StringBuilder read = new StringBuilder();
        for (int i = 0; i < model.getPageCount(); i++) {
            List<String> page = model.pages.get(i);
            assertTrue(page.size() == model.linesPerPage || i == model.getPageCount() - 1 && page.size() < model.linesPerPage);
            for (String line : page) {
                assertTrue(model.paint.measureText(line) <= model.lineWidth);
                read.append(line);
            }
        }
        // Pages hold lines without their newlines, so only the newlines may be missing. Nothing
        // else may be lost or reordered.
        assertEquals(text.replace("\n", ""), read.toString());
    }

    @Test
    public void largerFontGivesMorePages() {
        String text = chapterText();
        assertTrue(paged(text, 28).getPageCount() > paged(text, 16).getPageCount());

        ReadModel model = paged(text, 16);
        int last = model.getPageCount() - 1;
        model.setCurrentPage(last);
        int position = model.getReadPosition();
        model.setFontSize(28);
        // After the font grows, the same place falls on a later page. The read position may move
        // back but never past where it was.
        assertTrue(model.getCurrentPage() > last);
        assertTrue(model.getReadPosition() <= position);
    }

    @Test
    public void emptyChapterGivesOneEmptyPage() {
        ReadModel model = paged("", 18);
        assertEquals(1, model.getPageCount());
        assertEquals("", String.join("", model.pages.get(0)));
    }
}
