/*
 * Declares the calls BookDetailPresenter makes on the detail screen: loading state, the book, its
 * chapter, comment, reward and also-liked lists, their empty states, props and a liked comment.
 */
package com.telsario.boxrd.ui.bookdetail;

import com.telsario.boxrd.base.BaseView;
import com.telsario.boxrd.model.bean.Books;
import com.telsario.boxrd.model.bean.Chapter;
import com.telsario.boxrd.model.bean.Comment;
import com.telsario.boxrd.model.bean.Prop;
import com.telsario.boxrd.model.bean.Reward;

import java.util.List;

public interface BookDetailContract {

    interface BookDetailView extends BaseView {
        void showLoading();

        void hideLoading();

        /** The book could not be loaded. */
        void onLoadFailed();

        void showBookInfo(Books books);

        void showComments(List<Comment> list);

        void showChapters(List<Chapter> list);

        void showLikeBooks(List<Books> list);

        void showRewards(List<Reward> list);

        /**
         * Shown instead of showComments when the first comment page comes back empty;
         * showNoRewards and hideLikeBooks play the same role for their lists.
         */
        void showNoComments();

        void showNoRewards();

        void hideLikeBooks();

        /** The props a reader can give (an ArrayList). */
        void showProps(List<Prop> props);

        /** The comment at index was liked. */
        void markCommentGood(int index);
    }
}
