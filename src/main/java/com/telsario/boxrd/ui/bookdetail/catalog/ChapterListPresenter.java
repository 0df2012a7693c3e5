package com.telsario.boxrd.ui.bookdetail.catalog;

import com.telsario.boxrd.model.bean.Chapter;
import com.telsario.boxrd.model.bean.ListData;
import com.telsario.boxrd.model.data.remote.BookShelfManager;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads the book's catalogue a page at a time in the chosen order.
 */
public class ChapterListPresenter implements CatalogContract.CatalogPresenter {
    private static final int PAGE_SIZE = 50;
    private final CatalogContract.CatalogView view;
    private final String bookId;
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
        BookShelfManager.getInstance().getChapterList(bookId, order, pageIndex, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ListData<Chapter>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ListData<Chapter> data) {
                        view.showChapters(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showChapters(null);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
