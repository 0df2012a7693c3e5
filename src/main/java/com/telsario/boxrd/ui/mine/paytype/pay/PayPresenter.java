/*
 * Presenter for the recharge screen. It fetches the amount options for a platform and shows them
 * on the view. It also turns a chosen amount into a recharge order on the server and hands that
 * order to a payer chosen by pay mode. Both requests run on the io scheduler and deliver their
 * results on the main thread. Every callback re-checks the view, which is only set in the
 * constructor. The new order's id and amount go to one of four payers: a pay method looked up by
 * reflection, AlipayPayer with a result callback, WxPayHelper, or OrderPayUtils for any other
 * mode.
 */
package com.telsario.boxrd.ui.mine.paytype.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.support.annotation.RequiresApi;

import com.telsario.boxrd.event.Events;
import com.telsario.boxrd.exception.ApiException;
import com.telsario.boxrd.model.remote.api.ApiService;
import com.telsario.boxrd.model.bean.ListData;
import com.telsario.boxrd.model.bean.MoneyData;
import com.telsario.boxrd.model.bean.gsonData.OrderInfoData;
import com.telsario.boxrd.ui.mine.paytype.payment.AlipayPayer;
import com.telsario.boxrd.ui.mine.paytype.payment.PayResultCallback;
import com.telsario.boxrd.ui.mine.paytype.wxpay.WxPayHelper;
import com.telsario.boxrd.utils.OrderPayUtils;
import com.telsario.boxrd.utils.ToastUtils;
import com.telsario.boxreader.FeatureFlags;
import com.telsario.boxrd.view.popup.CustomToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import skin.support.R;

public class PayPresenter implements PayContract.Presenter {

    private List<MoneyData> moneyList = new ArrayList<>();

    private PayContract.View view;

    private Context context;

    private Activity activity;

    public PayPresenter(Activity activity, Context context, PayContract.View view) {
        this.view = view;
        this.context = context;
        this.activity = activity;
    }


    @Override
    public void loadMoneyList(String platform) {
        if (view == null)
            return;
        // Requests the list with the fixed type "recharge" and the view's user id. The response's
        // list reaches showMoneyList unchanged.
        ApiService.getInstance().getMoneyList("recharge", view.getUserId(), platform)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ListData<MoneyData>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(ListData<MoneyData> moneyData) {
                        // The response can arrive after the view reference was checked above, so
                        // the guard is repeated here.
                        if (view == null)
                            return;
                        view.showMoneyList(moneyData.list);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure is shown in a toast as the raw toString of the throwable.
                        ToastUtils.show(context, e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    @Override
    public void createOrder(final MoneyData money, final String payMode, final String platformId, final String orderType) {
        if (view == null)
            return;
        // The order description is the app name followed by "充值" (recharge). The amount is turned
        // into text by concatenating it with an empty string.
        ApiService.getInstance().createRechargeOrder(
                view.getUserId(), money.id, payMode
                , FeatureFlags.getString(R.string.app_name) + "充值"
                , money.money + ""
                , platformId
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<OrderInfoData>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onNext(OrderInfoData data) {
                if (view == null)
                    return;
                // payMode chooses the payer. A mode that matches none of the three constants falls
                // through to OrderPayUtils, which is the only branch that uses orderType.
                if (payMode.equals(PayActivity.PAY_TYPE_HUAWEI)) {
                    payWithHuawei(data.getPayOrderInfo().orderId, money.money + "");
                } else if (payMode.equals(PayActivity.PAY_TYPE_ALIPAY)) {
                    // Subject and body are both the app name plus "充值". The fixed URL is passed as
                    // the notify address.
                    new AlipayPayer(activity).pay(data.getPayOrderInfo()
                            .orderId,
                            FeatureFlags.getString(R.string.app_name) + "充值",
                            FeatureFlags.getString(R.string.app_name) + "充值",
                            money.money,
                            "http://api.example/User/Order/Alipay/Notify_2_0.aspx",
                            new PayResultCallback() {

                                @Override
                                public void onResult(String resultStatus, String memo) {
                                    // Looper.prepare gives the callback's thread a message queue
                                    // so the toast can be posted from it, and it throws if that
                                    // thread already has one. Looper.loop then runs the queue and
                                    // does not return until the looper quits.
                                    Looper.prepare();
                                    // Statuses "9000" and "8000" both post a RechargeEvent on the
                                    // default EventBus. "9000" shows the success message, "8000"
                                    // asks the user to refresh manually later, and any other
                                    // status shows the failure icon.
                                    if ("9000".equals(resultStatus)) {
                                        EventBus.getDefault().post(new Events.RechargeEvent());
                                        CustomToast.getInstance().show(activity, "充值成功", com.telsario.boxreader.R.mipmap.ic_recharge_success);
                                    } else if ("8000".equals(resultStatus)) {
                                        EventBus.getDefault().post(new Events.RechargeEvent());
                                        CustomToast.getInstance().show(activity, "结果正在确认中,请稍后手动刷新确认!", com.telsario.boxreader.R.mipmap.ic_recharge_success);
                                    } else {
                                        CustomToast.getInstance().show(activity, "充值失败", com.telsario.boxreader.R.mipmap.ic_rechare_fail);
                                    }
                                    Looper.loop();
                                }
                            });
                } else if (payMode.equals(PayActivity.PAY_TYPE_WECHAT)) {
                    // The helper instance for key 1 is initialized with this activity before
                    // startPay is called. The third argument is an empty string.
                    WxPayHelper.getInstance(1).init(activity);
                    WxPayHelper.getInstance(1).startPay(data.getPayOrderInfo().orderId, money.money, "");
                } else {
                    OrderPayUtils orderPayUtils = new OrderPayUtils();
                    // Strips dashes, colons and spaces from the order's add time, so text shaped
                    // "yyyy-MM-dd HH:mm:ss" becomes "yyyyMMddHHmmss".
                    String addTime = data.getPayOrderInfo().addTime.replaceAll("-", "").replaceAll(":", "").replaceAll(" ", "");
                    OrderPayUtils.pay(OrderPayUtils.buildPayParams(data.getPayOrderInfo().orderId, money.money + "",
                            orderType,
                            activity,
                            view.getUserId(), addTime));
                }

            }

            @Override
            public void onError(Throwable e) {
                // Only an ApiException produces a message. Code "0" shows a generic order-creation
                // failure, and any other code shows the error's toString. Other throwables show
                // nothing.
                if (e instanceof ApiException) {
                    ApiException exception = (ApiException) e;
                    if ("0".equals(exception.getCode()))
                        ToastUtils.show(context, "生成订单失败!");
                    else
                        ToastUtils.show(context, exception.getError().toString());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Loads the class named in the string at run time and calls its pay(String, String, Context)
     * with the order id, amount and this presenter's context. Because invoke gets null as the
     * target, the method has to be static. Any lookup or invocation failure is only printed.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void payWithHuawei(String orderId, String amount) {
        try {
            Class clazz = Class.forName("com.huawei.pay.HwPay");
            Method method = clazz.getMethod("pay", String.class, String.class, Context.class);
            method.invoke(null, orderId, amount, context);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * start and stop do nothing. Data loads only through loadMoneyList and createOrder.
     */
    @Override
    public void start() {
    }

    @Override
    public void stop() {

    }
}
