/*
 * One end-to-end test of the payment-success path. The plan screen opens the purchase screen, then
 * a successful PayResp is passed to WXPayEntryActivity. The success dialog appears on the purchase
 * screen with no toast, and a repeated success leaves that same dialog showing. After three
 * seconds of main-looper time the dialog is gone and both the purchase and plan screens are
 * finishing.
 */
package com.telsario.boxrd.ui.order;

import android.app.Activity;
import android.support.v4.app.DialogFragment;

import com.telsario.beyondreader.wxapi.WXPayEntryActivity;
import com.telsario.boxrd.ServerRule;
import com.telsario.boxrd.ui.monthly.OrderInfoActivity;
import com.telsario.boxrd.ui.view.dialog.OpenVipSuccessDialog;
import com.telsario.boxreader.R;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OpenMonthlyActivityTest {
    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * Consumes the application's next started intent and builds that activity through setup(), so
     * calls must follow their start in the same order.
     */
    private static <T extends Activity> T next(Class<T> type) {
        return Robolectric.buildActivity(type, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
    }

    @Test
    public void aPaidMembershipShowsTheSuccessDialogAndClosesThePurchaseScreens() {
        rule.login("3001");
        OrderInfoActivity.start();
        OrderInfoActivity plans = next(OrderInfoActivity.class);
        rule.settle();
        plans.findViewById(R.id.btnOpenVip).performClick();
        OpenMonthlyActivity open = next(OpenMonthlyActivity.class);

        // The entry activity is built without an intent. Its onResp is called directly with
        // errCode ERR_OK.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        entry.onResp(resp);
        // The main looper is paused under Robolectric, so it is idled to run the work posted by
        // onResp before asserting.
        shadowOf(getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());
        // The dialog is looked up on the purchase screen's fragment manager, not the entry's, so
        // the success must reach OpenMonthlyActivity.
        DialogFragment dialog = (DialogFragment) open.getSupportFragmentManager().findFragmentByTag("ContentValues");
        assertTrue(dialog instanceof OpenVipSuccessDialog);
        assertTrue(dialog.getDialog().isShowing());
        assertFalse(open.isFinishing());
        // A second success while the dialog shows keeps that one dialog.
        entry.onResp(resp);
        shadowOf(getMainLooper()).idle();
        assertTrue(dialog.getDialog().isShowing());

        // Both screens close only after a delay: this advances the looper clock by 3 s, and the
        // open screen was still not finishing at the earlier check.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(dialog.isAdded());
        assertTrue(open.isFinishing());
        assertTrue(plans.isFinishing());
    }
}
