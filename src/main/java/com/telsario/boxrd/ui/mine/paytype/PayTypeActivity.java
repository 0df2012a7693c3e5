/*
 * Offers payment methods as rows and opens PayActivity with the type constant for the tapped row,
 * under a title bar with a fixed title.
 */
package com.telsario.boxrd.ui.mine.paytype;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.telsario.boxrd.base.BaseActivity;
import com.telsario.boxrd.ui.mine.paytype.pay.PayActivity;
import com.telsario.boxreader.R;

public class PayTypeActivity extends BaseActivity {

    @BindView(R.id.rlPayZfb)
    RelativeLayout mRlPayZfb;//支付宝支付。
    @BindView(R.id.rlPayWchat)
    RelativeLayout mRlPayWchat;//微信支付
    @BindView(R.id.rlPayHuawei)
    RelativeLayout mRlPayHuawei;//华为支付


    public static void start(Context context) {
        Intent starter = new Intent(context, PayTypeActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void initView() {
        super.initView();
        // The two string literals differ, so this test is always false and the else branch always
        // runs: the Huawei row is hidden and only the WeChat and Alipay rows are offered.
        if ("beyond".equals("beyondhuawei")) {
            mRlPayHuawei.setVisibility(View.VISIBLE);
            mRlPayWchat.setVisibility(View.VISIBLE);
            mRlPayZfb.setVisibility(View.VISIBLE);
        } else {
            mRlPayHuawei.setVisibility(View.GONE);
            mRlPayWchat.setVisibility(View.VISIBLE);
            mRlPayZfb.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.rlPayHuawei, R.id.rlPayWchat, R.id.rlPayZfb})
    public void onClick(View v) {
        switch (v.getId()) {
            // This case is reached only through a visible Huawei row, and the branch in initView
            // never makes that row visible.
            case R.id.rlPayHuawei://华为支付
                PayActivity.start(context, PayActivity.HUAWEI_TYPE);
                break;
            case R.id.rlPayWchat://微信
                PayActivity.start(context, PayActivity.WECHAT_TYPE);
                break;
            case R.id.rlPayZfb://支付宝
                PayActivity.start(context, PayActivity.ALIPAY_TYPE);
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_paytype;
    }

    @Override
    protected boolean showTitleBar() {
        return true;
    }

    @Override
    protected String getPageTitle() {
        return "选择支付方式";
    }
}
