/*
 * The reading screen and its presenter talk only through these two interfaces. The presenter
 * opens, loads and tracks chapters and pushes each finished chapter, message or failure into the
 * view. The view supplies the logged-in user's id under its own method name.
 */
package com.telsario.reader.ui.read;

import com.telsario.reader.model.ReadChapter;

import java.util.List;

/** The reading screen (ReaderActivity) and its presenter (a BaseReadPresenter). */
public interface ReaderContract {

    interface View {
        /** Shows the chapter as the current one; its text is the file readPath ("" for the cover). */
        void showChapter(String readPath, ReadChapter chapter);

        void showMessage(String message);

        /**
         * Network failures and request failures are reported by separate calls, so the view can
         * show each one its own way.
         */
        void showNetworkError();

        void showRequestError();

        /** The logged-in user's id, empty when logged out (Context already has an int getUserId()). */
        String getReaderUserId();
    }

    /**
     * Direction arguments here take "pre", "next" or "" as their javadoc describes; other values
     * are not given a meaning by the contract.
     */
    interface Presenter {
        /** Opens the book at chapterCode, or where it was last read when continueRead and it was read before. */
        void openChapter(String chapterCode, boolean continueRead);

        /** Loads a chapter as the current one; direction "" reads chapterCode itself. */
        void loadChapter(String chapterCode, String direction, boolean refresh);

        /** Fetches the chapter before ("pre") or after ("next") referenceCode for the read model. */
        void loadAdjacentChapter(String direction, String referenceCode);

        /** The reader moved into another chapter. */
        void updateCurrentChapter(String chapterCode);

        List<ReadChapter> getReadChapters();

        void requestChapters();

        void resetContentLimited();

        void resetWaitYield();

        void release();
    }
}
