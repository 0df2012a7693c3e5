/*
 * Defines how the community screen and its presenter talk. The presenter loads an author, their
 * books and each book's comment pages, and it performs follow, like and comment actions. It
 * answers each one through a view callback keyed by book index and, for likes, also by comment
 * index.
 */
package com.telsario.boxrd.ui.bookdetail.community;

import com.telsario.boxrd.base.BaseView;
import com.telsario.boxrd.model.bean.Comment;
import com.telsario.boxrd.model.bean.Community;
import com.telsario.boxrd.model.bean.NovelParam;

import java.util.List;

public interface CommunityContract {
    interface CommunityView extends BaseView {
        void showCommunity();

        /** The books' latest chapters arrived. */
        void onChaptersUpdated();

        void showMoreComments(List<Comment> comments);

        /** The book's first comment page was (re)loaded. */
        void showComments(int bookIndex);

        void onAuthorInfoUpdated();

        /**
         * isMore tells the view whether another comment page can be requested. A failed load-more
         * also passes true.
         */
        void onLoadMoreFinished(boolean isMore);

        void onCommentSent(int bookIndex);

        void onCommentSendFailed();

        void onLoadFailed();

        void onFollowChanged(boolean status);

        /**
         * The arguments come in the order commentIndex then bookIndex, which is the reverse of
         * likeComment's order.
         */
        void onGoodSuccess(int commentIndex, int bookIndex);
    }

    interface CommunityPresenter {
        /** The author with their books, each with its first comment page. */
        void loadCommunity(String authorId, NovelParam param);

        void loadAuthorInfo(String authorId);

        void follow(String authorId, boolean follow);

        void likeComment(String commentId, int bookIndex, int commentIndex);

        /** The book's first comment page, or with loadMore its next one. */
        void loadComments(int bookIndex, boolean loadMore);

        void refreshComments(int bookIndex);

        void sendComment(String text, int bookIndex);

        Community getCommunity();
    }
}
