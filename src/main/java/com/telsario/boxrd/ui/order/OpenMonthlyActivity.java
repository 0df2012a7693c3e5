/*
 * Shows a paid VIP offer built from a MoneyData passed in the launching Intent. The pay button
 * asks the presenter to create a WeChat order. A recharge event from EventBus shows a success
 * dialog and closes the screen three seconds later. start() writes the extras and initViews()
 * reads them back, so the MoneyData extra must be present or initViews fails on moneyData.brief.
 * EventBus registration in initViews() is undone in onDestroy(), which also drops a pending
 * dismiss.
 */
package com.telsario.boxrd.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telsario.boxrd.BoxrdApplication;
import com.telsario.boxrd.base.BaseActivity;
import com.telsario.boxrd.event.Events;
import com.telsario.boxrd.model.bean.MoneyData;
import com.telsario.boxrd.ui.monthly.OrderInfoActivity;
import com.telsario.boxrd.ui.view.dialog.OpenVipSuccessDialog;
import com.telsario.boxrd.utils.ToastUtils;
import com.telsario.boxreader.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OpenMonthlyActivity extends BaseActivity implements OrderContract.OrderView{
    @BindView(R.id.tvMonthTitle)
    TextView mTvMonthTitle;
    @BindView(R.id.tvMoney)
    TextView mTvMoney;
    /**
     * Extra keys shared by start() when writing the Intent and initViews() when reading it.
     */
    public static String monthInfoKey = "key_month_info";
    public static String isAutoKey = "key_is_auto";
    private OrderContract.OrderPresenter presenter;
    private MoneyData moneyData;
    private OpenVipSuccessDialog successDialog;
    Handler handler = new Handler();
    /**
     * Runs 3000 ms after the dialog is shown. It does nothing once successDialog is null, so it
     * closes the screens at most once per dialog. It finishes this screen and also the top
     * activity if that is an OrderInfoActivity.
     */
    Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            if (successDialog != null) {
                successDialog.dismiss();
                successDialog = null;
                finish();
                //关闭所有开通选项的页面
                BoxrdApplication.instance.finishActivity(activity);
                if (BoxrdApplication.instance.getTopActivity() != null && BoxrdApplication.instance.getTopActivity() instanceof OrderInfoActivity) {
                    BoxrdApplication.instance.getTopActivity().finish();
                }
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_open_vip;
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.open_vip);
    }

    @Override
    protected boolean isBackEnabled() {
        return true;
    }

    @Override
    protected void initViews() {
        super.initViews();
        EventBus.getDefault().register(this);
        // The Bundle is copied into the Intent extras, so the value put under monthInfoKey by
        // start() comes back here.
        moneyData = (MoneyData) getIntent().getSerializableExtra(monthInfoKey);
        // The auto flag defaults to false when absent and becomes the presenter's isVip argument,
        // which picks the WxPayHelper instance.
        presenter = new OrderPresenterImpl(this, this, getIntent().getBooleanExtra(isAutoKey, false), moneyData);
        mTvMonthTitle.setText(Html.fromHtml(String.format(getResources().getString(R.string.open_vip_monthly), moneyData.brief)));
        mTvMoney.setText(Html.fromHtml(String.format(getResources().getString(R.string.open_vip_money), ToastUtils.formatMoney(moneyData.money))));
    }

    @OnClick({R.id.btnPay})
    public void onClick(View view) {
        // The pay type is fixed to "wechat_vip", the only type for which the presenter starts a
        // payment. The third argument reaches the presenter as productId.
        if (view.getId() == R.id.btnPay) {
            //创建订单
            presenter.createOrder(moneyData, "wechat_vip", "2828", "");
        }
    }

    public static void start(MoneyData moneyData, boolean isAuto) {
        Intent intent = new Intent(BoxrdApplication.instance, OpenMonthlyActivity.class);
        // NEW_TASK is needed because the activity is started from the application context rather
        // than from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putSerializable(monthInfoKey, moneyData);
        bundle.putBoolean(isAutoKey, isAuto);
        intent.putExtras(bundle);
        BoxrdApplication.instance.startActivity(intent);
    }

    /**
     * @param rechargeEvent 充值字段
     */
    @Subscribe
    public void onChargeSuccessResult(Events.RechargeEvent rechargeEvent) {
        // A repeated event while the dialog is still shown changes nothing: it is shown once, with
        // one dismiss run.
        if (successDialog == null) {
            successDialog = new OpenVipSuccessDialog();
        } else {
            return;
        }
        successDialog.show(getSupportFragmentManager(), "ContentValues");
        handler.postDelayed(dismissRunnable, 3000);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Removing the pending runnable keeps it from dismissing a dialog or finishing activities
        // after this screen is gone.
        handler.removeCallbacks(dismissRunnable);
    }


}
