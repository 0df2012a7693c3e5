/*
 * Wraps the give-prop request in two ways. reward returns an Observable of success for the caller
 * to subscribe to. give runs that request for the logged-in user and posts the outcome on EventBus
 * instead of returning it.
 */
package com.telsario.boxrd.model.data.api;

import com.telsario.boxrd.BoxrdApplication;
import com.telsario.boxrd.event.Events;
import com.telsario.boxrd.exception.ApiException;
import com.telsario.boxrd.model.bean.ResultBean;
import com.telsario.boxrd.model.remote.api.ApiService;
import com.telsario.boxrd.utils.Requests;
import com.telsario.boxrd.utils.manager.UserManager;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

/**
 * Gifts of props to a book, paid from the giver's balance.
 */
public class PropRepository {
    /**
     * Eagerly created singleton with no state.
     */
    private static final PropRepository INSTANCE = new PropRepository();

    public static PropRepository getInstance() {
        return INSTANCE;
    }

    /** Gives count props; true when given. A refusal (e.g. a short balance) arrives as an ApiException. */
    public Observable<Boolean> reward(String userName, String propId, String bookId, String tag, String count) {
        return ApiService.getInstance().giveProp(userName, propId, bookId, tag, count).map(new Function<ResultBean, Boolean>() {
            @Override
            public Boolean apply(ResultBean bean) {
                // Only retCode "1" maps to true; any other code gives false.
                return "1".equals(bean.getRetCode());
            }
        });
    }

    /** The logged-in user gives count props to the book; the outcome goes out as a GivePropEvent, as from the prop dialog. */
    public void give(String bookId, final String propId, int count) {
        // The tag is built as novel_reward_ plus the book id, and the count is sent as a string.
        Requests.run(reward(UserManager.getInstance().getUserName(), propId, bookId, "novel_reward_" + bookId, String.valueOf(count)), new Consumer<Boolean>() {
            @Override
            public void accept(Boolean given) {
                EventBus.getDefault().post(new Events.GivePropEvent(false, true,
                        BoxrdApplication.instance.getString(com.telsario.reader.R.string.book_detail_reward_success), propId, null));
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                // An ApiException shows its own message; any other failure gets a fixed text.
                EventBus.getDefault().post(new Events.GivePropEvent(false, false, e instanceof ApiException ? e.getMessage() : "网络错误", propId, null));
            }
        });
    }
}
