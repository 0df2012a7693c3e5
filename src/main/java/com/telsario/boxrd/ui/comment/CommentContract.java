/*
 * Pairs the comment detail screen with its presenter. The presenter fetches the comment, its
 * replies and its likers, and posts likes and replies; each result comes back through the view's
 * show and result callbacks.
 */
package com.telsario.boxrd.ui.comment;

import com.telsario.boxrd.base.BaseView;
import com.telsario.boxrd.model.bean.Comment;
import com.telsario.boxrd.model.bean.CommentReply;
import com.telsario.boxrd.model.bean.ListData;
import com.telsario.boxrd.model.bean.UserInfo;

import java.util.List;

public interface CommentContract {
    interface CommentView extends BaseView {
        /**
         * Receives the comment fetched by loadComments.
         */
        void showComment(Comment comment);

        /** A page of replies; page 1 replaces the shown ones. */
        void showReplies(ListData<CommentReply> data);

        /** The users who liked the comment. */
        void showGoodUsers(List<UserInfo> users);

        /**
         * Outcome of likeComment: true when the request succeeded, false after an error was shown.
         */
        void onGoodResult(boolean isSuccess);

        /**
         * Outcome of postReply, with the same meaning.
         */
        void onReplyResult(boolean isSuccess);
    }

    interface Presenter {
        /** The comment itself. */
        void loadComments();

        /** The next page of replies. */
        void loadMoreComments();

        /** The first page of replies. */
        void loadReplies();

        /** Replies to the comment, or with a replyId to that reply. */
        void postReply(String commentId, String replyId, String content);

        void likeComment();

        /**
         * Fetches the likers, which arrive through showGoodUsers.
         */
        void loadGoodUsers();
    }
}
