/*
 * Uses the device shelf in BookShelfHelper as what the view shows, and layers the server shelf on
 * top of it. loadBooks shows the device books at once, then adds each server book locally and
 * records its id in serverIds before showing the shelf again. reloadBooks removes exactly the
 * recorded ids before loading again. Every request goes into one CompositeDisposable, which detach
 * disposes.
 */
package com.telsario.boxrd.ui.bookshelf;

import android.text.TextUtils;

import com.telsario.boxrd.BoxrdApplication;
import com.telsario.boxrd.model.bean.Books;
import com.telsario.boxrd.model.bean.ListData;
import com.telsario.boxrd.model.bean.ResultBean;
import com.telsario.boxrd.model.data.local.BookShelfHelper;
import com.telsario.boxrd.model.data.remote.BookShelfManager;
import com.telsario.boxrd.model.remote.api.ApiService;
import com.telsario.boxrd.utils.ToastUtils;
import com.telsario.boxrd.utils.manager.UserManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * The shelf shown is the device's ({@link BookShelfHelper}); the logged-in user's server shelf is put on it,
 * and taken off again when the user changes, since the device's shelf is not kept per user.
 */
public class BookShelfPresenterImpl implements BookShelfContract.BookShelfPresenter {
    private final BookShelfContract.BookShelfView view;
    /**
     * Holds every subscription so detach can cancel them together. Once it is disposed, anything
     * added later is disposed at once.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /** The server shelf's books last put on the device's shelf. */
    private final Set<String> serverIds = new HashSet<String>();
    /**
     * The list last handed to the view. updateChapters works on this same list, so its updates
     * land on the objects the view displays.
     */
    private List<Books> books = new ArrayList<Books>();

    public BookShelfPresenterImpl(BookShelfContract.BookShelfView view) {
        this.view = view;
    }

    @Override
    public void loadBooks() {
        // The device shelf is shown before any request, so a logged-out user or a slow server
        // still leaves a shelf on screen.
        showDeviceShelf();
        String userId = UserManager.getInstance().getUserId();
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        disposables.add(ApiService.getInstance().getShelfBooks(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ListData<Books>>() {
                    @Override
                    public void accept(ListData<Books> data) {
                        for (Books book : data.list) {
                            BookShelfManager.getInstance().addLocalBook(book);
                            // Only ids the server sent are recorded, so reloadBooks removes those
                            // and leaves the rest of the device shelf alone.
                            serverIds.add(book.bookId);
                        }
                        showDeviceShelf();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        // The device's shelf stays shown.
                    }
                }));
    }

    @Override
    public void refresh() {
        loadBooks();
    }

    @Override
    public void reloadBooks() {
        // Removal comes first. loadBooks then adds the current user's books back, so any ids both
        // users share return to the shelf.
        removeLocal(serverIds);
        loadBooks();
    }

    @Override
    public void updateChapters() {
        // The list is captured now. If the shelf is reloaded while the requests run, the results
        // update this older list, not the new one.
        final List<Books> shown = books;
        final String userId = UserManager.getInstance().getUserId();
        disposables.add(Observable.fromIterable(shown)
                .concatMap(new Function<Books, Observable<Books>>() {
                    @Override
                    public Observable<Books> apply(Books book) {
                        // A failing book produces nothing instead of an error, so one bad request
                        // does not stop the others, and that book keeps its old chapter info.
                        return BookShelfManager.getInstance().getBookInfo(userId, book.bookId).onErrorResumeNext(Observable.<Books>empty());
                    }
                })
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Books>>() {
                    @Override
                    public void accept(List<Books> infos) {
                        for (Books info : infos) {
                            // Results are matched by bookId, not by position, because skipped
                            // books can make the two lists differ in length. For example, if the
                            // second of three books fails, infos has only two entries.
                            for (Books book : shown) {
                                if (book.bookId.equals(info.bookId)) {
                                    book.chapterCount = info.chapterCount;
                                    book.lastChapterCode = info.lastChapterCode;
                                    book.lastChapterName = info.lastChapterName;
                                    book.lastChapterUpdateTime = info.lastChapterUpdateTime;
                                    book.updateStatus = info.updateStatus;
                                    BookShelfHelper.getInstance().saveBook(book);
                                }
                            }
                        }
                        view.onBooksUpdated();
                    }
                }));
    }

    /** Takes the books off the device's shelf and, for a logged-in user, off the server's. */
    @Override
    public void deleteBooks(final ArrayList<String> bookIds) {
        String userId = UserManager.getInstance().getUserId();
        if (TextUtils.isEmpty(userId)) {
            removeLocal(bookIds);
            view.onDeleteFinished(true);
            return;
        }
        // The ids go to the server as one comma-joined string: ["a","b"] becomes "a,b".
        disposables.add(ApiService.getInstance().removeShelfBooks(userId, TextUtils.join(",", bookIds))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResultBean>() {
                    @Override
                    public void accept(ResultBean bean) {
                        // Only a retCode of "1" counts as success. Any other code leaves the
                        // device shelf untouched and reports false.
                        boolean deleted = "1".equals(bean.getRetCode());
                        if (deleted) {
                            removeLocal(bookIds);
                        }
                        view.onDeleteFinished(deleted);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        ToastUtils.show(BoxrdApplication.instance, "删除失败");
                        view.onDeleteFinished(false);
                    }
                }));
    }

    /** The view shares the book itself; the shelf does not change. */
    @Override
    public void shareBooks(ArrayList<String> bookIds) {
    }

    @Override
    public void detach() {
        disposables.dispose();
    }

    private void removeLocal(Collection<String> bookIds) {
        for (String id : bookIds) {
            BookShelfHelper.getInstance().setInShelf(id, false);
        }
        // When reloadBooks passes serverIds itself, this empties the set, since every id in the
        // copy is removed.
        serverIds.removeAll(new ArrayList<String>(bookIds));
        showDeviceShelf();
    }

    private void showDeviceShelf() {
        // The field is replaced, not cleared, so a list captured earlier by updateChapters stays
        // intact.
        books = BookShelfHelper.getInstance().getShelfBooks();
        view.showBooks(books);
    }
}
