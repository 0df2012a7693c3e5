/*
 * Fronts the server requests for books, chapters, purchases and the shelf, and keeps the device's
 * tb_book copy in step with them. Shelf changes go to the server first. The local flag changes
 * only inside doOnNext, when the answer has retCode "1", so nothing is written locally until the
 * returned Observable is subscribed and succeeds. Reading positions are kept only on the device,
 * through saveReadRecord.
 */
package com.telsario.boxrd.model.data.remote;

import com.telsario.boxrd.model.bean.Books;
import com.telsario.boxrd.model.bean.Chapter;
import com.telsario.boxrd.model.bean.ChapterRange;
import com.telsario.boxrd.model.bean.ListData;
import com.telsario.boxrd.model.bean.ResultBean;
import com.telsario.boxrd.model.bean.gsonData.BaseDetailData;
import com.telsario.boxrd.model.bean.gsonData.BookChapterData;
import com.telsario.boxrd.model.bean.gsonData.ResultData;
import com.telsario.boxrd.model.data.local.BookShelfHelper;
import com.telsario.boxrd.model.remote.api.ApiService;
import com.telsario.boxrd.utils.config.PathConfig;
import com.telsario.boxrd.utils.manager.UserManager;

import java.io.File;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

/**
 * Books and chapters from the server, and the shelf: the user's shelf on the server, mirrored on the
 * device by {@link BookShelfHelper} so that shelf membership can be asked at once.
 */
public class BookShelfManager {
    /**
     * Stateless singleton; all state lives on the server and in BookShelfHelper.
     */
    private static final BookShelfManager INSTANCE = new BookShelfManager();

    public static BookShelfManager getInstance() {
        return INSTANCE;
    }

    public Observable<Books> getBookInfo(String userId, String novelId) {
        return ApiService.getInstance().getBookInfo(userId, novelId);
    }

    public Observable<BaseDetailData<ChapterRange>> getChapterRange(String novelId) {
        return ApiService.getInstance().getChapterRange(novelId);
    }

    /** order "asc" or "desc"; pageIndex from 1. */
    public Observable<ListData<Chapter>> getChapterList(String novelId, String order, int pageIndex, int pageSize) {
        return ApiService.getInstance().getChapterList(novelId, order, pageIndex, pageSize);
    }

    public Observable<BookChapterData> getChapter(Map<String, String> params) {
        return ApiService.getInstance().getChapter(params);
    }

    /**
     * hash and encryptedUserId are passed through as given; the caller computes them.
     */
    public Observable<ResultData> buyChapter(String hash, String chapterCode, String novelId, String encryptedUserId) {
        return ApiService.getInstance().buyChapter(hash, chapterCode, novelId, encryptedUserId);
    }

    public Observable<ResultData> buyBook(String hash, String novelId, String encryptedUserId) {
        return ApiService.getInstance().buyBook(hash, novelId, encryptedUserId);
    }

    public Observable<ResultBean> sendFeedback(String userId, String novelId, String userKey, String message) {
        return ApiService.getInstance().sendFeedback(userId, novelId, userKey, message);
    }

    public boolean isInShelf(String bookId) {
        // A null id answers false without touching the database; the answer comes from the device
        // alone, with no request.
        return bookId != null && BookShelfHelper.getInstance().isInShelf(bookId);
    }

    /** Adds the book to the logged-in user's shelf; on success also to the device's. */
    public Observable<ResultBean> addBook(final Books book) {
        // The user id is read from UserManager when this is called, not when the Observable is
        // subscribed.
        return ApiService.getInstance().addShelfBook(UserManager.getInstance().getUserId(), book.bookId)
                .doOnNext(new Consumer<ResultBean>() {
                    @Override
                    public void accept(ResultBean bean) {
                        if ("1".equals(bean.getRetCode())) {
                            // The full book info is saved too, so the device's shelf list can show
                            // it without a request.
                            addLocalBook(book);
                        }
                    }
                });
    }

    /** Puts the book on the device's shelf only. */
    public void addLocalBook(Books book) {
        // saveBook runs first so the row holds the book info when the flag is set; getShelfBooks
        // skips rows without it.
        BookShelfHelper.getInstance().saveBook(book);
        BookShelfHelper.getInstance().setInShelf(book.bookId, true);
    }

    /** Removes the book from the logged-in user's shelf; on success also from the device's. */
    public Observable<ResultBean> removeBook(final String bookId) {
        return ApiService.getInstance().removeShelfBooks(UserManager.getInstance().getUserId(), bookId)
                .doOnNext(new Consumer<ResultBean>() {
                    @Override
                    public void accept(ResultBean bean) {
                        if ("1".equals(bean.getRetCode())) {
                            // Only the flag is cleared; the book info and the reading position
                            // stay, so adding the book back keeps its position.
                            BookShelfHelper.getInstance().setInShelf(bookId, false);
                        }
                    }
                });
    }

    /**
     * Keeps the reading position (chapter code and the position in it) with the book on the device;
     * the page is found again from the position, so the page index and the last two values are not kept.
     */
    public void saveReadRecord(String bookId, Books book, int chapterCode, int pageIndex, int type, int readPosition, boolean sync) {
        // Changes the caller's book, so its fields show the new position after the call; for
        // example, chapterCode 15 and readPosition 320 store "15" and "320".
        book.chapterCode = book.chapterId = String.valueOf(chapterCode);
        book.readPosition = String.valueOf(readPosition);
        // The chapterCode set above is never null, so saveBook always writes the position columns
        // here.
        BookShelfHelper.getInstance().saveBook(book);
    }

    /** Deletes the chapters saved on the device. */
    public void clearCache() {
        delete(new File(PathConfig.BOOK_PATH));
    }

    private static void delete(File file) {
        // listFiles gives null for a plain file or a missing path, which ends the recursion.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // Children go first because a directory must be empty before it can be deleted. The
        // BOOK_PATH directory itself is removed too, and failures are ignored.
        file.delete();
    }
}
