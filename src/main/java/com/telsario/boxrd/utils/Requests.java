/*
 * Helpers meant to be chained: ok turns a server refusal into an error, run moves the call to the
 * io scheduler and the answer back to the main thread, and toast is a ready error handler; e.g.
 * run(ok(call), done, toast(context)).
 */
package com.telsario.boxrd.utils;

import android.content.Context;

import com.telsario.boxrd.exception.ApiException;
import com.telsario.boxrd.model.bean.ResultBean;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * Server requests of the presenters: run on the io scheduler, answered on the main thread.
 */
public class Requests {

    public static <T> Disposable run(Observable<T> request, Consumer<T> done, Consumer<Throwable> failed) {
        // Keep the returned Disposable to cancel the request when its screen goes away.
        return request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(done, failed);
    }

    /** A failure handler that shows the error's message. */
    public static Consumer<Throwable> toast(final Context context) {
        return new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                ToastUtils.show(context, e.getMessage());
            }
        };
    }

    /** Turns a result other than "1" into an {@link ApiException} with the server's code and message. */
    public static Observable<ResultBean> ok(Observable<ResultBean> request) {
        return request.map(new Function<ResultBean, ResultBean>() {
            @Override
            public ResultBean apply(ResultBean result) throws Exception {
                // A null code fails too, so only exactly "1" passes; the thrown ApiException
                // reaches run's failed consumer instead of done.
                if (!"1".equals(result.getRetCode())) {
                    throw new ApiException(result.getRetCode(), result.getRetMsg());
                }
                return result;
            }
        });
    }
}
