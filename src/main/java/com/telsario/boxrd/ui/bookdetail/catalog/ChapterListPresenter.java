/*
 * Each loadChapters call requests one page of PAGE_SIZE chapters for the fixed bookId and reports
 * the outcome to the view. setOrder only changes the field that later requests read.
 */
package com.telsario.boxrd.ui.bookdetail.catalog;

import com.telsario.boxrd.model.bean.Chapter;
import com.telsario.boxrd.model.bean.ListData;
import com.telsario.boxrd.model.data.remote.BookShelfManager;
import com.telsario.boxrd.utils.Requests;

import io.reactivex.functions.Consumer;

/**
 * Loads the book's catalogue a page at a time in the chosen order.
 */
public class ChapterListPresenter implements CatalogContract.CatalogPresenter {
    private static final int PAGE_SIZE = 50;
    private final CatalogContract.CatalogView view;
    private final String bookId;
    /**
     * Starts ascending. A request already under way keeps the order it was built with, because the
     * value is read when loadChapters builds the call.
     */
    private String order = "asc";

    public ChapterListPresenter(CatalogContract.CatalogView view, String bookId) {
        this.view = view;
        this.bookId = bookId;
    }

    @Override
    public void setOrder(String order) {
        this.order = order;
    }

    @Override
    public void loadChapters(int pageIndex) {
        Requests.run(BookShelfManager.getInstance().getChapterList(bookId, order, pageIndex, PAGE_SIZE), new Consumer<ListData<Chapter>>() {
            @Override
            public void accept(ListData<Chapter> data) {
                view.showChapters(data);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                // Every kind of error ends up as the same null page, and the cause is dropped.
                view.showChapters(null);
            }
        });
    }
}
