/*
 * Splits the search screen into a view and a presenter. The view shows hot words, history, results
 * and errors. The presenter searches, pages through hot words and stores or clears history,
 * reporting every outcome back through the view's show methods.
 */
package com.telsario.boxrd.ui.search;

import com.telsario.boxrd.base.BaseView;
import com.telsario.boxrd.model.bean.Books;
import com.telsario.boxrd.model.bean.ListData;
import com.telsario.boxrd.model.bean.Search;

import java.util.List;

public interface SearchContract {
    interface SearchView extends BaseView {
        /** Hot words; hasMore: there are others to switch to. */
        void showHotSearch(List<Search> names, boolean hasMore);

        /** The search history, the latest first. */
        void showLocalSearch(List<Search> names);

        void showSearchResults(ListData<Books> bookListData);

        /** A search failed; the error view's tap repeats it. */
        void showError();
    }

    interface SearchPresenter {
        /**
         * pageIndex selects the result page; results come back through showSearchResults and
         * failures through showError.
         */
        void search(String keyword, int pageIndex);

        void loadHotWords();

        /** The next set of hot words, after the last the first again. */
        void refreshHot();

        void saveHistory(String keyword);

        void refreshHistory();

        void clearHistory();
    }
}
