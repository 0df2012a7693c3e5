/*
 * Feeds WeChat pay answers to WXPayEntryActivity. A paid answer posts one RechargeEvent and shows
 * the success text in a custom-layout toast, and any other answer shows the failure text. While
 * the open-membership screen is running, the failure is a plain text toast instead. Recharge
 * events are counted from the default EventBus.
 */
package com.telsario.beyondreader.wxapi;

import android.widget.TextView;

import com.telsario.boxrd.ServerRule;
import com.telsario.boxrd.event.Events;
import com.telsario.boxrd.model.bean.MoneyData;
import com.telsario.boxrd.ui.order.OpenMonthlyActivity;
import com.telsario.boxreader.R;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.ReplacementServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {
    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * Counts RechargeEvents delivered after registration; the assertions compare it across answers
     * to prove a failure adds none.
     */
    private int recharges;

    @Subscribe
    public void onRecharge(Events.RechargeEvent event) {
        recharges++;
    }

    /** WeChat's pay answer with this errCode, handed to a new WXPayEntryActivity. */
    private WXPayEntryActivity answer(int errCode) {
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        entry.onResp(resp);
        return entry;
    }

    /**
     * Reads the message from the toast's own layout view. It needs the latest toast to carry a
     * custom view, which is why the membership test reads a plain toast another way.
     */
    private static String customToastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvToastMessage)).getText().toString();
    }

    @Test
    public void aPaidAnswerPostsTheRechargeAndTheSuccessToastElseTheFailureToast() {
        EventBus.getDefault().register(this);
        // Only the paid answer is checked for finishing. It must raise the count from 0 to 1.
        assertTrue(answer(BaseResp.ErrCode.ERR_OK).isFinishing());
        assertEquals(1, recharges);
        assertEquals("充值成功", customToastText());

        // A cancelled payment leaves the count at 1, so it posts no recharge.
        answer(BaseResp.ErrCode.ERR_USER_CANCEL);
        assertEquals(1, recharges);
        assertEquals("充值失败", customToastText());
    }

    @Test
    public void onTheOpenMembershipScreenAFailureIsAPlainToast() {
        // Takes the first "member" plan from the server's seed data and starts the membership
        // screen with it. The activity is then built from the intent the application recorded, so
        // it is running when the pay answer arrives.
        MoneyData plan = ReplacementServer.GSON.fromJson(rule.server.store.seed.getAsJsonArray("member").get(0), MoneyData.class);
        OpenMonthlyActivity.start(plan, false);
        Robolectric.buildActivity(OpenMonthlyActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();

        answer(BaseResp.ErrCode.ERR_COMM);
        // A toast with no view was made from plain text, unlike the custom toast of the other
        // test.
        assertNull(ShadowToast.getLatestToast().getView());
        assertEquals("充值失败", ShadowToast.getTextOfLatestToast());
    }
}
