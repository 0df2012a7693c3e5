/*
 * Runs BaseReadPresenter over a real BookReadModel through an anonymous subclass whose loadChapter
 * and loadAdjacentChapter only record their request in asked. This shows which chapters the
 * presenter fetches without any network. The tests cover handing neighbouring chapters to the
 * model, and which cache file a chapter reads depending on its read flag. They also check that a
 * new presenter ignores chapters cached for another book, that opening resumes at the last-read
 * chapter, and that automatic payment is limited.
 */
package com.telsario.reader.ui.read;

import com.telsario.reader.core.ChapterCache;
import com.telsario.reader.core.FileUtils;
import com.telsario.reader.core.page.BookReadModel;
import com.telsario.reader.model.ReadChapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BaseReadPresenterTest {
    /**
     * Requests in call order, recorded as "open code" or "direction code".
     */
    private final List<String> asked = new ArrayList<>();
    /**
     * Reader id the View hands the presenter. canAutoPay is false while it is empty.
     */
    private String userId = "";
    private BookReadModel model;
    private BaseReadPresenter presenter;

    @Before
    public void setUp() {
        model = new BookReadModel(RuntimeEnvironment.getApplication());
        model.setSize(480, 800);
        presenter = new BaseReadPresenter(new View(), "1001", "2", model) {
            public void loadBookInfo() {
            }

            public void refreshBook() {
            }

            public void loadChapter(String code, String direction, boolean refresh) {
                asked.add("open " + code);
            }

            public void loadAdjacentChapter(String direction, String code) {
                asked.add(direction + " " + code);
            }

            public List<ReadChapter> getReadChapters() {
                return null;
            }

            public void release() {
            }
        };
        // Chapter codes 1 to 3 bound the book. The neighbour checks past 3 and before 1 depend on
        // these bounds.
        presenter.minChapterCode = 1;
        presenter.maxChapterCode = 3;
    }

    @Test
    public void neighboursAreAskedForAndHandedToTheModel() {
        presenter.displayChapter(new ReadChapter("2", "第二章", "text", 0, "1"));
        // Updating twice with the same code still gives only one pre and one next request, so a
        // repeated update fetches nothing again.
        presenter.updateCurrentChapter("2");
        presenter.updateCurrentChapter("2");
        assertEquals("[pre 2, next 2]", asked.toString());

        // Chapter 3 is handed over with "0" as its last argument. The model then reads the path
        // built with "0" and reports the chapter as locked.
        presenter.showNextChapter("2", new ReadChapter("3", "第三章", "paid", 50, "0"), true);
        assertTrue(model.openNeighbour("next"));
        assertEquals("3", model.getChapterCode());
        assertEquals(ChapterCache.getReadPath("1001", "3", "0"), model.getChapter().getReadPath());
        assertTrue(model.isLocked());

        // At the last code the next neighbour becomes known, but there is nothing to open.
        presenter.loadNextChapter("3");
        assertTrue(model.knowsNeighbour("next"));
        assertFalse(model.openNeighbour("next"));

        presenter.displayChapter(new ReadChapter("1", "第一章", "text", 0, "1"));
        // Before chapter 1 the model opens code "-1" rather than a fetched chapter.
        presenter.loadPreviousChapter("1");
        assertTrue(model.openNeighbour("pre"));
        assertEquals("-1", model.getChapterCode());
    }

    @Test
    public void readAndUnreadChaptersReadDifferentFiles() throws Exception {
        // The last argument of getReadPath chooses between two files for the same chapter, "0" for
        // an unread copy and "1" for a read one.
        String preview = ChapterCache.getReadPath("1001", "4", "0");
        String bought = ChapterCache.getReadPath("1001", "4", "1");
        assertNotEquals(preview, bought);

        // writeFile takes the directory part of the path and the code as the file name, so the
        // file lands exactly at the read path.
        FileUtils.writeFile(preview.substring(0, preview.lastIndexOf('/')), "4", "试读");
        ReadChapter chapter = presenter.createLocalChapter("4");
        assertFalse(chapter.isRead());
        assertEquals(preview, chapter.getReadPath());
        assertEquals("试读", chapter.getContent());

        // Once the "1" file exists it wins over the "0" file, which is still present.
        FileUtils.writeFile(bought.substring(0, bought.lastIndexOf('/')), "4", "全文");
        chapter = presenter.createLocalChapter("4");
        assertTrue(chapter.isRead());
        assertEquals(bought, chapter.getReadPath());
        assertEquals("全文", chapter.getContent());
    }

    @Test
    public void aNewReaderKeepsNoChapterOfTheBookReadBefore() {
        ChapterCache.chapters.put("1", new ReadChapter("1", "第一章", "another book", 0, "1"));
        // The presenter is rebuilt after the shared static cache already holds chapter 1 from
        // another book, and it must not serve that copy.
        setUp();
        assertNull(presenter.createLocalChapter("1").getContent());
    }

    @Test
    public void openResumesWhereLastReadAndAutoPayIsLimited() {
        // With true, "-1" resumes. With nothing recorded it opens -1, and after
        // recordChapterRead("3") it opens 3. With false the given code opens as it is.
        presenter.openChapter("-1", true);
        presenter.recordChapterRead("3");
        presenter.openChapter("-1", true);
        presenter.openChapter("1", false);
        assertEquals("[open -1, open 3, open 1]", asked.toString());

        // canAutoPay needs a signed-in reader and a chapter whose last argument is "0". It then
        // grants one payment, refuses the next, and grants again after resetContentLimited.
        assertFalse(presenter.canAutoPay());
        userId = "3001";
        presenter.readChapter = new ReadChapter("1", "第一章", "text", 0, "1");
        assertFalse(presenter.canAutoPay());
        presenter.readChapter = new ReadChapter("3", "第三章", "paid", 50, "0");
        assertTrue(presenter.canAutoPay());
        assertFalse(presenter.canAutoPay());
        presenter.resetContentLimited();
        assertTrue(presenter.canAutoPay());
    }

    /**
     * Every callback does nothing except getReaderUserId, which returns the test's current userId
     * so a test can sign a reader in.
     */
    private class View implements ReaderContract.View {
        public void showChapter(String readPath, ReadChapter chapter) {
        }

        public void showMessage(String message) {
        }

        public void showNetworkError() {
        }

        public void showRequestError() {
        }

        public String getReaderUserId() {
            return userId;
        }
    }
}
