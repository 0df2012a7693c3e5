/*
 * Lists what the presenter of the screen after a book's last chapter can ask its view to show: the
 * author, the top rewarders, the recommended books or their absence, the follow result and the
 * prop picker.
 */
package com.telsario.boxrd.ui.recommend;

import com.telsario.boxrd.base.BaseView;
import com.telsario.boxrd.model.bean.Books;
import com.telsario.boxrd.model.bean.Prop;
import com.telsario.boxrd.model.bean.Reward;
import com.telsario.boxrd.model.bean.UserInfo;

import java.util.List;

public interface RecommendContract {
    interface RecommendView extends BaseView {
        /** The book's author. */
        void showUserInfo(UserInfo userInfo);

        /** The book's top rewarders. */
        void showRewards(List<Reward> list);

        /** There are no books to recommend. */
        void hideLikeList();

        void showRecommendBooks(List<Books> books);

        /**
         * followSuccess carries the state just requested: true after following, false after
         * unfollowing.
         */
        void updateFollowState(boolean followSuccess);

        void showPropDialog(List<Prop> list);
    }
}
