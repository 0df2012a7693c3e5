/*
 * Follows a recharge from the pay-type screen to PayActivity and its order against the server
 * store for user 3001. openPayType logs in, starts PayTypeActivity as the mine tab would, and
 * keeps it in payType; openPay then clicks a pay-type row, builds the PayActivity that row starts
 * and settles until the server's amounts fill the rgMoney group. Tests then tap btnPay and inspect
 * the store's orders and the user's balance, which never rises because no order is paid.
 */
package com.telsario.boxrd.ui.mine.paytype;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.telsario.boxrd.ServerRule;
import com.telsario.boxrd.ui.mine.paytype.pay.PayActivity;
import com.telsario.boxreader.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RechargeTest {
    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * Set by openPayType; openPay reads it, so openPayType must come first.
     */
    private PayTypeActivity payType;

    /** The pay-type screen, opened as the mine tab does, with a logged-in user. */
    private PayTypeActivity openPayType() {
        rule.login("3001");
        Activity mineTab = Robolectric.buildActivity(Activity.class).setup().get();
        PayTypeActivity.start(mineTab);
        Intent intent = shadowOf(mineTab).getNextStartedActivity();
        return payType = Robolectric.buildActivity(PayTypeActivity.class, intent).setup().get();
    }

    /** Clicks a pay-type row and opens the recharge screen it starts, with the server's amounts. */
    private RadioGroup openPay(int row) {
        // The clicked row starts PayActivity; the settle after building it lets the amounts arrive
        // from the server.
        payType.findViewById(row).performClick();
        Intent intent = shadowOf(payType).getNextStartedActivity();
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        rule.settle();
        return pay.findViewById(R.id.rgMoney);
    }

    private int balance() {
        // Reads the balance straight from the store, not from the app, so it shows what the server
        // credited.
        return rule.server.store.users.get("3001").get("userFee").getAsInt();
    }

    @Test
    public void wechatRechargeCreatesAnOrderAndReportsWechatMissing() {
        openPayType();
        assertEquals("选择支付方式", ((TextView) payType.findViewById(R.id.tvTitle)).getText().toString());
        // Only the Huawei row is hidden; the WeChat and Alipay rows are offered.
        assertEquals(View.GONE, payType.findViewById(R.id.rlPayHuawei).getVisibility());
        assertEquals(View.VISIBLE, payType.findViewById(R.id.rlPayZfb).getVisibility());

        RadioGroup amounts = openPay(R.id.rlPayWchat);
        // The server lists four WeChat amounts. The first, "6元=600书币", is checked by default, so
        // paying without choosing uses 600.
        assertEquals(4, amounts.getChildCount());
        assertEquals("6元=600书币", ((RadioButton) amounts.getChildAt(0)).getText().toString());
        assertEquals(amounts.getChildAt(0).getId(), amounts.getCheckedRadioButtonId());

        // btnPay is not a child of the radio group, so it is found through the root view.
        amounts.getRootView().findViewById(R.id.btnPay).performClick();
        rule.settle();
        // The store holds just this one order, so the first value is it.
        JsonObject order = rule.server.store.orders.values().iterator().next();
        assertEquals("wechat", order.get("payMode").getAsString());
        assertEquals(600, order.get("amount").getAsInt());
        assertEquals("unpaid", order.get("status").getAsString());
        assertEquals("微信未安装！", ShadowToast.getTextOfLatestToast());
        // The order stays unpaid and the balance stays at 0, because the missing WeChat app stops
        // the payment.
        assertEquals(0, balance());
    }

    @Test
    public void alipayAnswersUnpaidAndTheFailureShows() throws InterruptedException {
        openPayType();
        RadioGroup amounts = openPay(R.id.rlPayZfb);
        // Choosing the second amount sends moneyId "22", which the server records as 3000.
        amounts.getChildAt(1).performClick();
        amounts.getRootView().findViewById(R.id.btnPay).performClick();
        rule.settle();
        JsonObject order = rule.server.store.orders.values().iterator().next();
        assertEquals("22", order.get("moneyId").getAsString());
        assertEquals(3000, order.get("amount").getAsInt());

        // Alipay answers on its own thread.
        for (int i = 0; i < 500 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(10);
        }
        TextView message = ShadowToast.getLatestToast().getView().findViewById(R.id.tvToastMessage);
        assertEquals("充值失败", message.getText().toString());
        assertEquals("unpaid", order.get("status").getAsString());
        assertEquals(0, balance());
    }

    @Test
    public void anAmountTheServerNoLongerListsIsRefused() {
        openPayType();
        RadioGroup amounts = openPay(R.id.rlPayWchat);
        // Changes the first WeChat amount's money on the server after the screen has loaded it.
        // The amount the app submits then no longer matches, the server refuses it, and no order
        // is stored.
        rule.server.store.seed.getAsJsonObject("recharge").getAsJsonArray("wechat")
                .get(0).getAsJsonObject().addProperty("money", 800);
        amounts.getRootView().findViewById(R.id.btnPay).performClick();
        rule.settle();
        assertEquals("生成订单失败!", ShadowToast.getTextOfLatestToast());
        assertTrue(rule.server.store.orders.isEmpty());
    }
}
