/*
 * Carries out the search screen's requests: keyword search, hot-word pages and a local history.
 * Hot words are paged by two fields, the current page and the last known page count, and each
 * response updates the count. History is a single newline-joined string in AppPreferences, read
 * and rewritten whole on every change. Results and errors go back to the view.
 */
package com.telsario.boxrd.ui.search;

import android.text.TextUtils;

import com.telsario.boxrd.model.bean.Books;
import com.telsario.boxrd.model.bean.ListData;
import com.telsario.boxrd.model.bean.Search;
import com.telsario.boxrd.model.remote.api.ApiService;
import com.telsario.boxrd.model.source.local.AppPreferences;
import com.telsario.boxrd.utils.Requests;
import com.telsario.boxrd.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.functions.Consumer;

/**
 * Searches the server's books by keyword, pages through its hot words and keeps the last ten searched
 * words on the device.
 */
public class SearchPresenterImpl implements SearchContract.SearchPresenter {
    private static final String KEY_HISTORY = "search_history";
    private static final int HISTORY_SIZE = 10;
    private final SearchContract.SearchView view;
    /**
     * The 1-based page of hot words currently shown.
     */
    private int hotPage = 1;
    /**
     * The page count from the latest hot-word response, kept at least 1 so that refreshHot's
     * modulo never divides by zero.
     */
    private int hotPageCount = 1;

    public SearchPresenterImpl(SearchContract.SearchView view) {
        this.view = view;
    }

    @Override
    public void search(String keyword, int pageIndex) {
        Requests.run(ApiService.getInstance().searchBooks(keyword, pageIndex), new Consumer<ListData<Books>>() {
            @Override
            public void accept(ListData<Books> data) {
                view.showSearchResults(data);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                ToastUtils.show(view.getContext(), e.getMessage());
                // Toasts the error, then lets the view show the state whose tap repeats the
                // search.
                view.showError();
            }
        });
    }

    @Override
    public void loadHotWords() {
        hotPage = 1;
        loadHot();
    }

    @Override
    public void refreshHot() {
        // Cycles through 1..hotPageCount: with 3 pages, 1 goes to 2, 2 goes to 3 and 3 goes back
        // to 1; with one page it stays at 1.
        hotPage = hotPage % hotPageCount + 1;
        loadHot();
    }

    private void loadHot() {
        Requests.run(ApiService.getInstance().getHotWords(hotPage), new Consumer<ListData<Search>>() {
            @Override
            public void accept(ListData<Search> data) {
                hotPageCount = Math.max(1, data.pageCount);
                // hasMore is true only when the server reports more than one page.
                view.showHotSearch(data.list, data.pageCount > 1);
            }
        }, Requests.toast(view.getContext()));
    }

    @Override
    public void saveHistory(String keyword) {
        List<String> words = history();
        // Removing the word first keeps a repeated word only once: saving b onto [a, b, c] gives
        // [b, a, c].
        words.remove(keyword);
        words.add(0, keyword);
        // Only the first HISTORY_SIZE (10) words are written, so an eleventh distinct search drops
        // the oldest.
        AppPreferences.getInstance().putString(KEY_HISTORY, TextUtils.join("\n", words.subList(0, Math.min(HISTORY_SIZE, words.size()))));
    }

    @Override
    public void refreshHistory() {
        List<Search> names = new ArrayList<>();
        for (String word : history()) {
            Search search = new Search();
            search.name = word;
            names.add(search);
        }
        view.showLocalSearch(names);
    }

    @Override
    public void clearHistory() {
        AppPreferences.getInstance().putString(KEY_HISTORY, "");
        refreshHistory();
    }

    private List<String> history() {
        String saved = AppPreferences.getInstance().getString(KEY_HISTORY);
        // An empty saved string gives an empty list. Otherwise the words are copied into an
        // ArrayList, because Arrays.asList returns a fixed-size list that saveHistory could not
        // remove from or add to.
        return saved.isEmpty() ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(saved.split("\n")));
    }
}
