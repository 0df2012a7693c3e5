/*
 * Creates a pay order through ApiService and, for the "wechat_vip" pay type, starts a WeChat
 * payment with the returned order id. The request runs on an io thread and its results arrive on
 * the main thread. The constructor fixes productKey from MoneyData.sp, and that key later goes to
 * startPay(). detachView() nulls the view, which makes createOrder() a no-op and makes a late
 * response do nothing. Failures are reported as toasts.
 */
package com.telsario.boxrd.ui.order;

import android.app.Activity;
import android.os.Build;
import android.support.annotation.RequiresApi;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observer;

import com.telsario.boxrd.exception.ApiException;
import com.telsario.boxrd.model.remote.api.ApiService;
import com.telsario.boxrd.model.bean.MoneyData;
import com.telsario.boxrd.model.bean.gsonData.OrderInfoData;
import com.telsario.boxrd.ui.mine.paytype.wxpay.WxPayHelper;
import com.telsario.boxrd.utils.ToastUtils;
import com.telsario.boxreader.FeatureFlags;
import com.telsario.boxrd.utils.VipProductKeys;

import skin.support.R;

public class OrderPresenterImpl implements OrderContract.OrderPresenter {
    private OrderContract.OrderView view;
    /**
     * Chooses the WxPayHelper instance: 2 when true, 1 when false.
     */
    private boolean isVip = false;
    private Activity activity;
    private String productKey;
    private int payType = 1;

    /**
     * Chooses productKey from moneyData.sp. Any value other than "ym", "qm" or "mm" leaves it
     * null, and it is passed to startPay() as is.
     */
    public OrderPresenterImpl(Activity activity, OrderContract.OrderView view, boolean isVip, final MoneyData moneyData) {
        this.view = view;
        this.activity = activity;
        this.isVip = isVip;
        if ("ym".equals(moneyData.sp)) {
            productKey = VipProductKeys.YEARLY;
        }
        if ("qm".equals(moneyData.sp)) {
            productKey = VipProductKeys.QUARTERLY;
        }
        if ("mm".equals(moneyData.sp)) {
            productKey = VipProductKeys.MONTHLY;
        }

    }

    @Override
    public void start() {

    }

    @Override
    public void detachView() {
        // After this, createOrder() returns at once and a response still in flight is dropped by
        // handleOrderSuccess().
        this.view = null;
    }

    @Override
    public void createOrder(final MoneyData moneyData, final String payType, String productId, String ext) {
        if (view == null) {
            return;
        }
        // The description is the app name followed by "充值", and the amount is turned into text by
        // concatenation. The last argument is the caller's productId.
        ApiService.getInstance().createPayOrder(view.getLifecycleProvider(), moneyData.id, payType, FeatureFlags.getString(R.string.app_name) + "充值", "" + moneyData.money, productId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<OrderInfoData>() {
                    @Override
                    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                    public void onNext(OrderInfoData stringHttpRes) {
                        handleOrderSuccess(stringHttpRes);
                    }

                    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                    private void handleOrderSuccess(OrderInfoData stringHttpRes) {
                        if (view == null) {
                            return;
                        }
                        // For any other pay type the order is created but no payment starts.
                        if (payType.equals("wechat_vip")) {
                            // init and startPay must use the same getInstance key, which is 2 when
                            // isVip is set and 1 otherwise.
                            WxPayHelper.getInstance(isVip ? 2 : 1).init(activity);
                            // productKey may be null when sp was not "ym", "qm" or "mm".
                            WxPayHelper.getInstance(isVip ? 2 : 1).startPay(stringHttpRes.getPayOrderInfo().orderId, moneyData.money, productKey);
                        }
                    }

                    @Override
                    public void onError(Throwable th) {
                        // An ApiException with code "0" gets a fixed message, other codes show the
                        // server message, and other errors (no answer at all) the fixed message.
                        if (th instanceof ApiException) {
                            ApiException apiException = (ApiException) th;
                            if ("0".equals(apiException.getCode())) {
                                ToastUtils.show(activity, "生成订单失败!");
                            } else {
                                // Any code other than "0" shows the server's message.
                                ToastUtils.show(activity, apiException.getErrorMessage().toString());
                            }
                        } else {
                            ToastUtils.show(activity, "生成订单失败!");
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }
                });
    }


}
