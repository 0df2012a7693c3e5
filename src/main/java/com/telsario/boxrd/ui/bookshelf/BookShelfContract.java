/*
 * Separates the shelf screen from its presenter: the presenter reads and changes the shelf and
 * answers only through the view's callbacks.
 */
package com.telsario.boxrd.ui.bookshelf;

import com.telsario.boxrd.model.bean.Books;

import java.util.ArrayList;
import java.util.List;

/** The shelf: the device's books and the logged-in user's server shelf. */
public interface BookShelfContract {
    interface BookShelfView {
        void showBooks(List<Books> books);

        void onDeleteFinished(boolean deleted);

        /** The shown books' chapter info changed. */
        void onBooksUpdated();

        void onBooksRefreshed();
    }

    interface BookShelfPresenter {
        /** Shows the device's shelf, then adds the user's server shelf to it. */
        void loadBooks();

        void refresh();

        /** Loads again after a login or logout: the last user's server books leave the device's shelf. */
        void reloadBooks();

        void updateChapters();

        /**
         * bookIds holds the bookId values of the books to remove. The result arrives through
         * onDeleteFinished.
         */
        void deleteBooks(ArrayList<String> bookIds);

        void shareBooks(ArrayList<String> bookIds);

        /**
         * Stops requests still in flight from calling back into the view.
         */
        void detach();
    }
}
