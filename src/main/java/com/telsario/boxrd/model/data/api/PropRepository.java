package com.telsario.boxrd.model.data.api;

import com.telsario.boxrd.model.bean.ResultBean;
import com.telsario.boxrd.model.remote.api.ApiService;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

/**
 * Gifts of props to a book, paid from the giver's balance.
 */
public class PropRepository {
    private static final PropRepository INSTANCE = new PropRepository();

    public static PropRepository getInstance() {
        return INSTANCE;
    }

    /** Gives count props; true when given. A refusal (e.g. a short balance) arrives as an ApiException. */
    public Observable<Boolean> reward(String userName, String propId, String bookId, String tag, String count) {
        return ApiService.getInstance().giveProp(userName, propId, bookId, tag, count).map(new Function<ResultBean, Boolean>() {
            @Override
            public Boolean apply(ResultBean bean) {
                return "1".equals(bean.getRetCode());
            }
        });
    }
}
