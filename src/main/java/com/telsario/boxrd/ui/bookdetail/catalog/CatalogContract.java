/*
 * Pairs the catalogue screen's view with its presenter: the presenter fetches one page of chapters
 * by index and passes it to the view's showChapters.
 */
package com.telsario.boxrd.ui.bookdetail.catalog;

import com.telsario.boxrd.model.bean.Chapter;
import com.telsario.boxrd.model.bean.ListData;

public interface CatalogContract {
    interface CatalogView {
        /** A page of the catalogue; null when it could not be loaded. */
        void showChapters(ListData<Chapter> data);
    }

    interface CatalogPresenter {
        void loadChapters(int pageIndex);

        /** "asc" or "desc"; used from the next load on. */
        void setOrder(String order);
    }
}
