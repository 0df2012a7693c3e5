/*
 * Loads one comment, its replies a page of twenty at a time, and its likers, and posts likes and
 * replies under the current user id. pageIndex is the only mutable state: each reply page the
 * server returns sets it, and it drives the next loadMoreComments. Likes and replies share result,
 * whose like flag decides which view callback gets the outcome.
 */
package com.telsario.boxrd.ui.comment;

import com.telsario.boxrd.model.bean.Comment;
import com.telsario.boxrd.model.bean.CommentReply;
import com.telsario.boxrd.model.bean.ListData;
import com.telsario.boxrd.model.bean.ResultBean;
import com.telsario.boxrd.model.bean.UserInfo;
import com.telsario.boxrd.model.bean.gsonData.BaseDetailData;
import com.telsario.boxrd.model.remote.api.ApiService;
import com.telsario.boxrd.utils.Requests;
import com.telsario.boxrd.utils.manager.UserManager;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

/**
 * A comment with its replies a page at a time, its likers, and the user's likes and replies.
 * Refusals show the server's message.
 */
public class CommentPresenter implements CommentContract.Presenter {
    private static final int PAGE_SIZE = 20;
    private final CommentContract.CommentView view;
    private final String commentId;
    /**
     * Last page the server reported; it is 1 before any load.
     */
    private int pageIndex = 1;

    public CommentPresenter(CommentContract.CommentView view, String commentId) {
        this.view = view;
        this.commentId = commentId;
    }

    @Override
    public void loadComments() {
        Requests.run(ApiService.getInstance().getCommentDetail(commentId, UserManager.getInstance().getUserId()), new Consumer<BaseDetailData<Comment>>() {
            @Override
            public void accept(BaseDetailData<Comment> data) {
                view.showComment(data.detail);
            }
        }, Requests.toast(view.getContext()));
    }

    @Override
    public void loadReplies() {
        loadReplies(1);
    }

    @Override
    public void loadMoreComments() {
        // Asks for the page after the last one returned; for example, after page 2 arrives this
        // requests page 3. A failed load leaves pageIndex unchanged, so the next call asks for the
        // same page again.
        loadReplies(pageIndex + 1);
    }

    private void loadReplies(int page) {
        Requests.run(ApiService.getInstance().getCommentReplies(commentId, null, page, PAGE_SIZE), new Consumer<ListData<CommentReply>>() {
            @Override
            public void accept(ListData<CommentReply> data) {
                // Taken from the response rather than from the requested page, so the server's
                // numbering wins.
                pageIndex = data.pageIndex;
                view.showReplies(data);
            }
        }, Requests.toast(view.getContext()));
    }

    @Override
    public void postReply(String commentId, String replyId, String content) {
        // Uses the commentId passed in, not the presenter's own. A null replyId makes it a reply
        // to the comment itself.
        result(ApiService.getInstance().sendCommentReply(UserManager.getInstance().getUserId(), commentId, replyId, content), false);
    }

    @Override
    public void likeComment() {
        result(ApiService.getInstance().likeComment(UserManager.getInstance().getUserId(), commentId), true);
    }

    private void result(Observable<ResultBean> request, final boolean like) {
        // Built before the request so the error path already has the toast ready.
        final Consumer<Throwable> toast = Requests.toast(view.getContext());
        Requests.run(Requests.ok(request), new Consumer<ResultBean>() {
            @Override
            public void accept(ResultBean result) {
                answer(like, true);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
                toast.accept(e);
                answer(like, false);
            }
        });
    }

    /**
     * Sends likes to onGoodResult and replies to onReplyResult.
     */
    private void answer(boolean like, boolean success) {
        if (like) {
            view.onGoodResult(success);
        } else {
            view.onReplyResult(success);
        }
    }

    @Override
    public void loadGoodUsers() {
        Requests.run(ApiService.getInstance().getCommentGoodUsers(commentId), new Consumer<ListData<UserInfo>>() {
            @Override
            public void accept(ListData<UserInfo> data) {
                // Only the list is passed on; the response's paging fields are ignored.
                view.showGoodUsers(data.list);
            }
        }, Requests.toast(view.getContext()));
    }
}
