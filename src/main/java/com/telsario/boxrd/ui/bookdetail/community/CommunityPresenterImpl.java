/*
 * Holds the one Community loaded for an author and the book the screen was opened from, and
 * changes it in place as follow-up requests return, telling the view what changed. loadCommunity
 * must succeed first, because every other method except follow and likeComment reads community.
 * loadComments and sendComment also index into its bookList. Each book's commentListData keeps the
 * pages loaded so far along with pageIndex and pageCount: load-more builds on these, and a
 * first-page load replaces them.
 */
package com.telsario.boxrd.ui.bookdetail.community;

import com.telsario.boxrd.model.bean.Books;
import com.telsario.boxrd.model.bean.Chapter;
import com.telsario.boxrd.model.bean.Comment;
import com.telsario.boxrd.model.bean.Community;
import com.telsario.boxrd.model.bean.ListData;
import com.telsario.boxrd.model.bean.NovelParam;
import com.telsario.boxrd.model.bean.ResultBean;
import com.telsario.boxrd.model.bean.UserInfo;
import com.telsario.boxrd.model.bean.gsonData.BaseDetailData;
import com.telsario.boxrd.model.data.remote.BookShelfManager;
import com.telsario.boxrd.model.remote.api.ApiService;
import com.telsario.boxrd.utils.Requests;
import com.telsario.boxrd.utils.ToastUtils;
import com.telsario.boxrd.utils.manager.UserManager;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

/**
 * An author's community: the author, their books (the one it was opened from first) with each book's
 * two latest chapters and its comments a page at a time. Refusals show the server's message.
 */
public class CommunityPresenterImpl implements CommunityContract.CommunityPresenter {
    private static final int PAGE_SIZE = 10;
    private final CommunityContract.CommunityView view;
    private final String bookId;
    /**
     * Null until loadCommunity succeeds. Later responses change this object's fields and lists
     * instead of replacing it, and the view reads the current state through getCommunity.
     */
    private Community community;

    public CommunityPresenterImpl(CommunityContract.CommunityView view, String bookId) {
        this.view = view;
        this.bookId = bookId;
    }

    @Override
    public Community getCommunity() {
        return community;
    }

    @Override
    public void loadCommunity(String authorId, NovelParam param) {
        Requests.run(ApiService.getInstance().getCommunity(authorId, bookId, userId()), new Consumer<BaseDetailData<Community>>() {
            @Override
            public void accept(BaseDetailData<Community> data) {
                community = data.detail;
                view.showCommunity();
                // Chapters are fetched only after the community has been stored and shown, because
                // loadChapters iterates community.bookList.
                loadChapters();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                view.onLoadFailed();
            }
        });
    }

    private void loadChapters() {
        // concatMap runs one request per book in order and toList waits for all of them, so the
        // results line up with bookList by index. If any single request fails, the whole batch
        // fails and no chapters are assigned.
        Requests.run(Observable.fromIterable(community.bookList).concatMap(new Function<Books, ObservableSource<ListData<Chapter>>>() {
            @Override
            public ObservableSource<ListData<Chapter>> apply(Books book) {
                // Asking for page 1 with a page size of 2 in descending order returns the two most
                // recent chapters.
                return BookShelfManager.getInstance().getChapterList(book.bookId, "desc", 1, 2);
            }
        }).toList().toObservable(), new Consumer<List<ListData<Chapter>>>() {
            @Override
            public void accept(List<ListData<Chapter>> chapters) {
                // Assignment is by position: result i belongs to bookList item i. This holds as
                // long as bookList is not changed while the requests run.
                for (int i = 0; i < chapters.size(); i++) {
                    community.bookList.get(i).chapterList = chapters.get(i).list;
                }
                view.onChaptersUpdated();
            }
        }, Requests.toast(view.getContext()));
    }

    @Override
    public void loadAuthorInfo(String authorId) {
        Requests.run(ApiService.getInstance().getCommunityAuthor(authorId, userId()), new Consumer<BaseDetailData<UserInfo>>() {
            @Override
            public void accept(BaseDetailData<UserInfo> data) {
                // Only authorInfo is replaced; the books and their comment pages stay as they are.
                community.authorInfo = data.detail;
                view.onAuthorInfoUpdated();
            }
        }, Requests.toast(view.getContext()));
    }

    @Override
    public void follow(String authorId, final boolean follow) {
        Requests.run(Requests.ok(ApiService.getInstance().followAuthor(userId(), authorId, follow)), new Consumer<ResultBean>() {
            @Override
            public void accept(ResultBean result) {
                view.onFollowChanged(follow);
            }
        }, Requests.toast(view.getContext()));
    }

    @Override
    public void likeComment(String commentId, final int bookIndex, final int commentIndex) {
        Requests.run(Requests.ok(ApiService.getInstance().likeComment(userId(), commentId)), new Consumer<ResultBean>() {
            @Override
            public void accept(ResultBean result) {
                view.onGoodSuccess(commentIndex, bookIndex);
            }
        }, Requests.toast(view.getContext()));
    }

    @Override
    public void loadComments(final int bookIndex, final boolean loadMore) {
        // The book is captured here, so the response updates this object even if indexes shift in
        // the meantime. bookIndex must be within bookList, or get throws.
        final Books book = community.bookList.get(bookIndex);
        // Load-more asks for the page after the last one stored: with pageIndex 2 it requests page
        // 3. Otherwise it requests page 1.
        Requests.run(comments(book, loadMore ? book.commentListData.pageIndex + 1 : 1), new Consumer<ListData<Comment>>() {
            @Override
            public void accept(ListData<Comment> data) {
                if (loadMore) {
                    // Load-more appends to the stored list and copies the server's page counters,
                    // so the next load-more continues from this point.
                    book.commentListData.list.addAll(data.list);
                    book.commentListData.pageIndex = data.pageIndex;
                    book.commentListData.pageCount = data.pageCount;
                    view.showMoreComments(data.list);
                    // With pageIndex 3 and pageCount 3 this passes false, meaning no pages remain.
                    view.onLoadMoreFinished(data.pageIndex < data.pageCount);
                } else {
                    setFirstPage(book, data);
                    view.showComments(bookIndex);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                if (loadMore) {
                    // A failed load-more leaves the stored pages unchanged and still reports that
                    // more are available.
                    view.onLoadMoreFinished(true);
                } else {
                    view.onLoadFailed();
                }
            }
        });
    }

    @Override
    public void refreshComments(int bookIndex) {
        loadComments(bookIndex, false);
    }

    @Override
    public void sendComment(String text, final int bookIndex) {
        final Books book = community.bookList.get(bookIndex);
        // The comment is posted first, and only then is page 1 reloaded, so the list the view gets
        // includes the new comment. If either step fails, the error consumer below runs.
        Requests.run(Requests.ok(ApiService.getInstance().sendComment(userId(), book.bookId, text)).flatMap(new Function<ResultBean, ObservableSource<ListData<Comment>>>() {
            @Override
            public ObservableSource<ListData<Comment>> apply(ResultBean result) {
                return comments(book, 1);
            }
        }), new Consumer<ListData<Comment>>() {
            @Override
            public void accept(ListData<Comment> data) {
                setFirstPage(book, data);
                view.onCommentSent(bookIndex);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                // The message shown comes from whichever step failed, either the post or the
                // reload.
                ToastUtils.show(view.getContext(), e.getMessage());
                view.onCommentSendFailed();
            }
        });
    }

    private Observable<ListData<Comment>> comments(Books book, int pageIndex) {
        return ApiService.getInstance().getBookComments(book.bookId, userId(), pageIndex, PAGE_SIZE);
    }

    private static void setFirstPage(Books book, ListData<Comment> data) {
        // A first page replaces the whole stored comment list and its counters, dropping any pages
        // loaded before it.
        book.commentListData = data;
        // commentCount is stored as text: a totalCount of 42 becomes "42".
        book.commentCount = String.valueOf(data.totalCount);
    }

    private static String userId() {
        return UserManager.getInstance().getUserId();
    }
}
