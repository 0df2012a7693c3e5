/*
 * loadData shows the loading state and fetches the book, and the first success then starts four
 * independent requests for the chapter preview, comments, rewards and also-liked books, each
 * updating its own part of the view. Every request goes through request, which keeps the
 * Disposable from Requests.run in one CompositeDisposable that detach clears. Failures of the
 * follow-up requests are dropped silently; only a failed first book load reports anything to the
 * user. The loaded book and the latest comment page are kept so the screen can read them back.
 */
package com.telsario.boxrd.ui.bookdetail;

import com.telsario.boxrd.base.BasePresenter;
import com.telsario.boxrd.exception.ApiException;
import com.telsario.boxrd.exception.ErrorCodes;
import com.telsario.boxrd.model.bean.Books;
import com.telsario.boxrd.model.bean.Chapter;
import com.telsario.boxrd.model.bean.Comment;
import com.telsario.boxrd.model.bean.ListData;
import com.telsario.boxrd.model.bean.Prop;
import com.telsario.boxrd.model.bean.ResultBean;
import com.telsario.boxrd.model.bean.Reward;
import com.telsario.boxrd.model.data.api.PropRepository;
import com.telsario.boxrd.model.data.remote.BookShelfManager;
import com.telsario.boxrd.model.remote.api.ApiService;
import com.telsario.boxrd.utils.Requests;
import com.telsario.boxrd.utils.ToastUtils;
import com.telsario.boxrd.utils.manager.UserManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

/**
 * Loads the book, then its first chapters, comments, rewards and "also liked" books; likes comments and gives
 * props. Requests stop reaching the screen once detached.
 */
public class BookDetailPresenter implements BasePresenter {
    /** How many chapters, comments and rewards the detail screen shows. */
    private static final int LIST_SIZE = 5;
    /**
     * Error handler for the secondary requests: a failure leaves that part of the screen as it
     * was, with no toast.
     */
    private static final Consumer<Throwable> IGNORE = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable e) {
        }
    };

    private final BookDetailContract.BookDetailView view;
    private final String bookId;
    private final CompositeDisposable requests = new CompositeDisposable();
    private Books books;
    /**
     * Starts empty, not null, so getComments returns a list even before the first page arrives.
     */
    private List<Comment> comments = new ArrayList<>();

    public BookDetailPresenter(BookDetailContract.BookDetailView view, String bookId) {
        this.view = view;
        this.bookId = bookId;
    }

    public void loadData() {
        view.showLoading();
        loadBookInfo();
    }

    public void loadBookInfo() {
        // Captured before the request: it is true only while no book has loaded, so a later reload
        // refreshes the info but neither re-fetches the lists nor, on failure, toasts or calls
        // onLoadFailed.
        final boolean first = books == null;
        request(BookShelfManager.getInstance().getBookInfo(userId(), bookId), new Consumer<Books>() {
            @Override
            public void accept(Books result) {
                books = result;
                // hideLoading runs on both paths, whether or not a showLoading preceded this call.
                view.hideLoading();
                view.showBookInfo(result);
                if (first) {
                    loadChapters();
                    loadComments();
                    loadRewards();
                    loadLikeBooks();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                view.hideLoading();
                if (first) {
                    // An ApiException carries the server's message; any other error falls back to
                    // the text stored under code "11040" in ErrorCodes.
                    ToastUtils.show(view.getContext(), e instanceof ApiException ? e.getMessage() : ErrorCodes.codes.get("11040"));
                    view.onLoadFailed();
                }
            }
        });
    }

    private void loadChapters() {
        // Asks for page 1 in "asc" order, at most LIST_SIZE (5) chapters.
        request(BookShelfManager.getInstance().getChapterList(bookId, "asc", 1, LIST_SIZE), new Consumer<ListData<Chapter>>() {
            @Override
            public void accept(ListData<Chapter> data) {
                view.showChapters(data.list);
            }
        }, IGNORE);
    }

    public void loadComments() {
        request(ApiService.getInstance().getBookComments(bookId, userId(), 1, LIST_SIZE), new Consumer<ListData<Comment>>() {
            @Override
            public void accept(ListData<Comment> data) {
                // Replaced, not appended: goodComment's pos indexes into this latest page, so a
                // reload between showing and liking can shift it.
                comments = data.list;
                if (comments.isEmpty()) {
                    view.showNoComments();
                } else {
                    view.showComments(comments);
                }
            }
        }, IGNORE);
    }

    public void loadRewards() {
        request(ApiService.getInstance().getRewards(bookId, "reward_launch_type_book", 1, LIST_SIZE), new Consumer<ListData<Reward>>() {
            @Override
            public void accept(ListData<Reward> data) {
                if (data.list.isEmpty()) {
                    view.showNoRewards();
                } else {
                    view.showRewards(data.list);
                }
            }
        }, IGNORE);
    }

    private void loadLikeBooks() {
        request(ApiService.getInstance().getLikeBooks(bookId), new Consumer<ListData<Books>>() {
            @Override
            public void accept(ListData<Books> data) {
                if (data.list.isEmpty()) {
                    view.hideLikeBooks();
                } else {
                    view.showLikeBooks(data.list);
                }
            }
        }, IGNORE);
    }

    public void loadProps() {
        request(ApiService.getInstance().getProps(), new Consumer<ListData<Prop>>() {
            @Override
            public void accept(ListData<Prop> data) {
                view.showProps(data.list);
            }
        }, IGNORE);
    }

    public void goodComment(String commentId, final int pos) {
        request(ApiService.getInstance().likeComment(userId(), commentId), new Consumer<ResultBean>() {
            @Override
            public void accept(ResultBean bean) {
                // Only a retCode of exactly "1" counts as success; any other code shows retMsg,
                // and a failed request is ignored.
                if ("1".equals(bean.getRetCode())) {
                    view.markCommentGood(pos);
                } else {
                    ToastUtils.show(view.getContext(), bean.getRetMsg());
                }
            }
        }, IGNORE);
    }

    /** Gives the prop again. */
    public void giveProp(String propId, int count) {
        PropRepository.getInstance().give(bookId, propId, count);
    }

    /** The book once loaded, else null. */
    public Books getBooks() {
        return books;
    }

    public List<Comment> getComments() {
        return comments;
    }

    @Override
    public void detach() {
        // clear disposes the held requests but keeps the container usable, so a load started after
        // detach would still run.
        requests.clear();
    }

    private <T> void request(Observable<T> observable, Consumer<T> onNext, Consumer<Throwable> onError) {
        // Each Disposable from Requests.run is kept here until detach clears it.
        requests.add(Requests.run(observable, onNext, onError));
    }

    private static String userId() {
        // Read on every call, so each request carries whatever user id UserManager reports at that
        // moment.
        return UserManager.getInstance().getUserId();
    }
}
