/*
 * Reads the pay way from the Intent, lists that way's amounts as radio buttons when the presenter
 * delivers them, and on the pay button sends the checked amount to presenter.createOrder.
 * moneyList keeps the list in the same order as the buttons, so the checked button's position
 * picks its MoneyData.
 */
package com.telsario.boxrd.ui.mine.paytype.pay;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.telsario.boxrd.base.BaseActivity;
import com.telsario.boxrd.model.bean.MoneyData;
import com.telsario.boxrd.utils.manager.UserManager;
import com.telsario.boxreader.R;

import java.util.List;

/**
 * Recharge through one pay way: its amounts, the first picked, and the pay button. The presenter's
 * view is an inner object, as Context already has an int getUserId().
 */
public class PayActivity extends BaseActivity {
    /** Pay ways for start(). */
    public static final int HUAWEI_TYPE = 0;
    public static final int WECHAT_TYPE = 1;
    public static final int ALIPAY_TYPE = 2;
    /** Pay modes of the orders, by pay way; also the platform whose amounts are listed. */
    public static final String PAY_TYPE_HUAWEI = "huawei";
    public static final String PAY_TYPE_WECHAT = "wechat";
    public static final String PAY_TYPE_ALIPAY = "alipay";
    /**
     * Indexed by the *_TYPE constants, as TITLES is, so both orders must stay huawei, wechat,
     * alipay; WECHAT_TYPE 1 gives "wechat" and the second title.
     */
    private static final String[] PAY_MODES = {PAY_TYPE_HUAWEI, PAY_TYPE_WECHAT, PAY_TYPE_ALIPAY};
    private static final String[] TITLES = {"华为支付充值", "微信充值", "支付宝充值"};
    private static final String KEY_PAY_TYPE = "key_pay_type";

    @BindView(R.id.rgMoney)
    RadioGroup mRgMoney;

    private PayContract.Presenter presenter;
    private List<MoneyData> moneyList;
    /**
     * Stays 0 until initView reads the extra, so getTitleText called before that gives the first
     * title.
     */
    private int payType;

    public static void start(Context context, int payType) {
        Intent starter = new Intent(context, PayActivity.class);
        starter.putExtra(KEY_PAY_TYPE, payType);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay;
    }

    @Override
    protected String getTitleText() {
        return TITLES[payType];
    }

    @Override
    protected void initView() {
        // A missing extra falls back to WECHAT_TYPE; a value outside 0 to 2 makes the PAY_MODES
        // and TITLES lookups throw.
        payType = getIntent().getIntExtra(KEY_PAY_TYPE, WECHAT_TYPE);
        presenter = new PayPresenter(this, this, new PayContract.View() {
            @Override
            public String getUserId() {
                return UserManager.getInstance().getUserId();
            }

            @Override
            public void showMoneyList(List<MoneyData> list) {
                moneyList = list;
                // Clears earlier buttons so a second delivery replaces the list rather than
                // appending to it.
                mRgMoney.removeAllViews();
                for (MoneyData money : list) {
                    RadioButton button = new RadioButton(PayActivity.this);
                    // Each button needs its own id for check() and getCheckedRadioButtonId() to
                    // tell them apart.
                    button.setId(View.generateViewId());
                    button.setText(money.brief);
                    mRgMoney.addView(button);
                }
                if (!list.isEmpty()) {
                    mRgMoney.check(mRgMoney.getChildAt(0).getId());
                }
            }
        });
    }

    @Override
    protected void onLoadData() {
        presenter.loadMoneyList(PAY_MODES[payType]);
    }

    @OnClick(R.id.btnPay)
    public void onClick(View v) {
        // With nothing checked, getCheckedRadioButtonId gives -1, findViewById(-1) gives null and
        // indexOfChild(null) gives -1, so the click is ignored; a checked second button gives 1
        // and moneyList.get(1).
        int picked = mRgMoney.indexOfChild(mRgMoney.findViewById(mRgMoney.getCheckedRadioButtonId()));
        if (picked < 0) {
            return;
        }
        // The pay mode string goes in as both payMode and platformId, e.g. "alipay" twice for
        // ALIPAY_TYPE.
        presenter.createOrder(moneyList.get(picked), PAY_MODES[payType], PAY_MODES[payType], "recharge");
    }

    @Override
    protected void onDestroy() {
        presenter.stop();
        super.onDestroy();
    }
}
