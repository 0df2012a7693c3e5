/*
 * Sets out the contract between the book reader screen and its presenter, adding book-specific
 * calls to the generic reader contract. The view receives the book, later updates to it, its shelf
 * status, refreshed chapters, the chapter list and error text. The presenter exposes the current
 * book and the purchase, reload, feedback and chapter-list actions that the view triggers.
 */
package com.telsario.boxrd.ui.read;

import com.telsario.boxrd.model.bean.Books;
import com.telsario.boxrd.model.bean.Chapter;
import com.telsario.reader.ui.read.ReaderContract;

import java.util.List;

/** The book reader (ReadActivity) and its presenter (ReadChapterPresenter). */
public interface ReadContract {

    interface ReadView extends ReaderContract.View {
        /** The book as first known (saved on the device, else from the server). */
        void showBook(Books book);

        /** Newer info of the book already shown. */
        void updateBook(Books book);

        /** The book is off the shelf (status 0). */
        void showBookStatus(int status);

        /** The chapter as the server gave it on a refresh. */
        void showChapterDetail(Chapter chapter);

        /** The book's chapters; null or empty when none came. */
        void showChapterList(List<Chapter> chapters);

        void showErrorMessage(String message);
    }

    interface ReadPresenter extends ReaderContract.Presenter {
        Books getBook();

        /** Buys chapterCode and shows it. */
        void unlockChapter(String chapterCode);

        /** Buys chapterCode and hands it to the reader as the chapter in direction. */
        void confirmPurchase(String direction, String chapterCode);

        /** Buys the whole book and reloads chapterCode. */
        void resetBook(String chapterCode, boolean withoutChapter);

        /** Reloads the chapter at position (a chapter code). */
        void setReadPosition(int position);

        void submitFeedback(String message);

        /**
         * The result reaches the view through showChapterList, which has to accept null or an
         * empty list.
         */
        void loadChapterList();

        String trimTrailingSpaces(String str);
    }
}
