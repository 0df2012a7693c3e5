/*
 * Loads and acts on the data of a book's recommendation screen, for a given author, book and
 * category. loadData sends three independent requests (author profile, top rewards and recommended
 * books). Each one reports to the view when it returns and toasts its error. Following, listing
 * props and giving a prop run on demand. The presenter holds only the ids and the view, so its
 * calls can come in any order and can repeat.
 */
package com.telsario.boxrd.ui.recommend;

import com.telsario.boxrd.model.bean.Books;
import com.telsario.boxrd.model.bean.ListData;
import com.telsario.boxrd.model.bean.Prop;
import com.telsario.boxrd.model.bean.ResultBean;
import com.telsario.boxrd.model.bean.Reward;
import com.telsario.boxrd.model.bean.UserInfo;
import com.telsario.boxrd.model.bean.gsonData.BaseDetailData;
import com.telsario.boxrd.model.data.api.PropRepository;
import com.telsario.boxrd.model.remote.api.ApiService;
import com.telsario.boxrd.utils.Requests;
import com.telsario.boxrd.utils.manager.UserManager;

import io.reactivex.functions.Consumer;

/**
 * What follows a book's last chapter: its author (to follow), its top rewarders, props to give and other
 * books of its category or author. Refusals show the server's message.
 */
public class RecommendPresenter {
    /** One row of the reward grid. */
    private static final int REWARD_COUNT = 6;
    private final RecommendContract.RecommendView view;
    private final String authorId;
    private final String bookId;
    /**
     * The category id is used only to pick the recommended books.
     */
    private final String classId;

    public RecommendPresenter(RecommendContract.RecommendView view, String authorId, String bookId, String classId) {
        this.view = view;
        this.authorId = authorId;
        this.bookId = bookId;
        this.classId = classId;
    }

    public void loadData() {
        Requests.run(ApiService.getInstance().getCommunityAuthor(authorId, UserManager.getInstance().getUserId()), new Consumer<BaseDetailData<UserInfo>>() {
            @Override
            public void accept(BaseDetailData<UserInfo> data) {
                view.showUserInfo(data.detail);
            }
        }, Requests.toast(view.getContext()));
        refreshRewards();
        Requests.run(ApiService.getInstance().getRecommendBooks(bookId, authorId, classId), new Consumer<ListData<Books>>() {
            @Override
            public void accept(ListData<Books> data) {
                // An empty list hides the like section instead of showing an empty grid.
                if (data.list.isEmpty()) {
                    view.hideLikeList();
                } else {
                    view.showRecommendBooks(data.list);
                }
            }
        }, Requests.toast(view.getContext()));
    }

    public void refreshRewards() {
        // Requests only page 1, at REWARD_COUNT (6) per page, so the view gets one row's worth of
        // the book's rewards.
        Requests.run(ApiService.getInstance().getRewards(bookId, "reward_launch_type_book", 1, REWARD_COUNT), new Consumer<ListData<Reward>>() {
            @Override
            public void accept(ListData<Reward> data) {
                view.showRewards(data.list);
            }
        }, Requests.toast(view.getContext()));
    }

    /** Follows the author, or with canFollow false stops following. */
    public void updateFollow(final boolean canFollow) {
        Requests.run(Requests.ok(ApiService.getInstance().followAuthor(UserManager.getInstance().getUserId(), authorId, canFollow)), new Consumer<ResultBean>() {
            @Override
            public void accept(ResultBean result) {
                // The view is told the requested state, not one read back from the server; this
                // runs only when the request succeeds, and errors go to the toast.
                view.updateFollowState(canFollow);
            }
        }, Requests.toast(view.getContext()));
    }

    public void loadProps() {
        Requests.run(ApiService.getInstance().getProps(), new Consumer<ListData<Prop>>() {
            @Override
            public void accept(ListData<Prop> data) {
                view.showPropDialog(data.list);
            }
        }, Requests.toast(view.getContext()));
    }

    /** Gives one prop to the book. */
    public void giveProp(String bookId, String propId) {
        // Uses the bookId argument rather than the field, always with a quantity of 1; the view is
        // not refreshed here.
        PropRepository.getInstance().give(bookId, propId, 1);
    }
}
