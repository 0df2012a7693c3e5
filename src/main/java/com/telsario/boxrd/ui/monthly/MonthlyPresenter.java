/*
 * Fetches two charge lists at the same time, one requested with "member" and one with
 * "automember", and merges them into one MonthlyInfo that goes to the view on the main thread. The
 * requests run on the io scheduler. The view reference is the only shared state. detach clears it,
 * and each callback checks it before touching the view, so a result that arrives after detach is
 * dropped.
 */
package com.telsario.boxrd.ui.monthly;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;
import io.reactivex.Observer;

import com.telsario.boxrd.model.remote.api.ApiService;
import com.telsario.boxrd.model.bean.ListData;
import com.telsario.boxrd.model.bean.MoneyData;
import com.telsario.boxrd.model.bean.MonthlyInfo;
import com.telsario.boxrd.utils.ToastUtils;

public class MonthlyPresenter implements MonthlyContract.Presenter {

    private MonthlyContract.View view;

    public MonthlyPresenter(MonthlyContract.View view) {
        this.view = view;
    }


    @Override
    public void detach() {
        // Late network callbacks check this field and skip the view once it is null.
        view = null;
    }

    @Override
    public void loadMonthlyInfo() {
        // zip waits for both requests and emits one merged value. If either request fails, onError
        // runs instead and no partial result is shown. view.getRequestTag() is read here, so this
        // must be called while the view is attached.
        Observable.zip(ApiService.getInstance().getChargeList("member", view.getRequestTag(), "wechat_vip")
                , ApiService.getInstance().getChargeList("automember", view.getRequestTag(), "wechat_vip")
                , new BiFunction<ListData<MoneyData>, ListData<MoneyData>, MonthlyInfo>() {
                    @Override
                    public MonthlyInfo apply(ListData<MoneyData> memberList, ListData<MoneyData> autoMemberList) throws Exception {
                        MonthlyInfo monthlyInfo = new MonthlyInfo();
                        // A missing or empty list is left as null rather than stored, so onNext
                        // only has to test both fields against null.
                        if (memberList != null && memberList.list != null && !memberList.list.isEmpty()) {
                            monthlyInfo.list = memberList.list;
                        }
                        if (autoMemberList != null && autoMemberList.list != null && !autoMemberList.list.isEmpty()) {
                            monthlyInfo.autoList = autoMemberList.list;
                        }
                        return monthlyInfo;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MonthlyInfo>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onNext(MonthlyInfo monthlyInfo) {
                        if (view == null)
                            return;
                        // Both null means neither request returned any entries, for example two
                        // empty lists, so an error toast replaces the view update.
                        if (monthlyInfo.autoList == null && monthlyInfo.list == null) {
                            ToastUtils.show(view.getContext(), "获取资费列表失败");
                            return;
                        }
                        view.showMonthlyInfo(monthlyInfo);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // The toast shows the throwable's toString, which is its class name
                        // followed by its message.
                        if (view != null)
                            ToastUtils.show(view.getContext(), t.toString());
                    }
                });
    }
}
