/*
 * Robolectric tests of the membership plan screen, run against the rule's in-process server with
 * user 3001 logged in. The first test checks the profile header and the three-column plan grid,
 * then how the auto-renew box changes the first plan. It then covers plan selection and the
 * warning dialog, and follows the purchase button into OpenMonthlyActivity, where paying stores
 * one order on the server. The second test empties the seeded plan lists one at a time: with no
 * auto-renew plans the renew box is hidden, and with no plans at all loading fails with a toast.
 */
package com.telsario.boxrd.ui.monthly;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.telsario.boxrd.ServerRule;
import com.telsario.boxrd.adapter.OpenMonthlyAdapter;
import com.telsario.boxrd.model.bean.UserInfo;
import com.telsario.boxrd.ui.order.OpenMonthlyActivity;
import com.telsario.boxrd.ui.view.dialog.AutoChargeWarnDialog;
import com.telsario.boxreader.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderInfoActivityTest {
    @Rule
    public ServerRule rule = new ServerRule();

    private OrderInfoActivity plans;

    /**
     * Each call takes exactly one intent off the application's started-activity queue, so it must
     * follow the start() it pairs with. It also sets the plans field as a side effect. The rule is
     * settled before the adapter is read because the grid fills from server data.
     */
    private OpenMonthlyAdapter open() {
        OrderInfoActivity.start();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        plans = Robolectric.buildActivity(OrderInfoActivity.class, intent).setup().get();
        rule.settle();
        return (OpenMonthlyAdapter) ((RecyclerView) plans.findViewById(R.id.rvVip)).getAdapter();
    }

    /**
     * Robolectric does not lay views out on its own. Measuring with spec 0 (unspecified) and
     * laying out at a fixed 1080x1920 makes the RecyclerView bind holders, so that
     * findViewHolderForAdapterPosition returns non-null.
     */
    private static void layout(RecyclerView grid) {
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
    }

    /**
     * Fails with ClassCastException if the id is not a TextView, and with NullPointerException if
     * it is missing from the tree.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void aPlanOpensItsPurchaseWhichPaysThroughWechat() {
        // The header must show the nickname of the UserInfo that login returned.
        UserInfo user = rule.login("3001");
        OpenMonthlyAdapter adapter = open();
        assertEquals(user.nickName, text(plans.getWindow().getDecorView(), R.id.ivNickName));
        assertEquals("您尚未开通会员", text(plans.getWindow().getDecorView(), R.id.ivPersonalDesc));
        RecyclerView grid = plans.findViewById(R.id.rvVip);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(View.VISIBLE, plans.findViewById(R.id.llChoose).getVisibility());
        CheckBox auto = plans.findViewById(R.id.cbCheck);
        // The box starts enabled and checked, and while it is checked the first plan carries the
        // continuous-renewal brief. The first click below unchecks it and swaps that brief. The
        // second click checks it again before a plan is chosen.
        assertTrue(auto.isEnabled() && auto.isChecked());
        assertEquals("连续包月", adapter.getItem(0).brief);
        layout(grid);
        // Position 0 is selected before any tap.
        assertTrue(grid.findViewHolderForAdapterPosition(0).itemView.isSelected());

        auto.performClick();
        assertEquals("包月", adapter.getItem(0).brief);
        auto.performClick();
        // The grid is laid out again before tapping position 1, so that a current holder exists
        // for it.
        layout(grid);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(1, adapter.getSelectedPosition());

        // The warning icon shows AutoChargeWarnDialog under the fragment tag "ContentValues". Its
        // tvKnow button dismisses it, which shows once the rule settles, as isAdded turns false.
        plans.findViewById(R.id.ivWarn).performClick();
        rule.settle();
        DialogFragment warn = (DialogFragment) plans.getSupportFragmentManager().findFragmentByTag("ContentValues");
        assertTrue(warn instanceof AutoChargeWarnDialog && warn.getDialog().isShowing());
        warn.getDialog().findViewById(R.id.tvKnow).performClick();
        rule.settle();
        assertFalse(warn.isAdded());

        // Plan 1 is selected and auto-renew is back on, so the purchase screen shows the renewing
        // quarterly plan at 34.
        plans.findViewById(R.id.btnOpenVip).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        OpenMonthlyActivity open = Robolectric.buildActivity(OpenMonthlyActivity.class, intent).setup().get();
        View screen = open.getWindow().getDecorView();
        assertEquals("开通会员", text(screen, R.id.tvTitle));
        assertEquals("开通连续包季", text(screen, R.id.tvMonthTitle));
        assertEquals("支付金额：￥34", text(screen, R.id.tvMoney));

        open.findViewById(R.id.btnPay).performClick();
        rule.settle();
        // Only one order exists, so the first value is the order just placed. Its amount is in
        // hundredths: the 34 shown becomes 3400, under money id 52.
        JsonObject order = rule.server.store.orders.values().iterator().next();
        assertEquals("3001", order.get("userId").getAsString());
        assertEquals("52", order.get("moneyId").getAsString());
        assertEquals(3400, order.get("amount").getAsInt());
        // Robolectric has no WeChat app installed, so the payment ends at this toast after the
        // order is stored.
        assertEquals("微信未安装！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theRenewBoxNeedsBothListsAndNoPlansIsAFailure() {
        rule.login("3001");
        // Gson's add replaces the existing "automember" entry, leaving the auto-renew list empty
        // while the plain plans remain. The box is then hidden and disabled, and the first plan
        // falls back to the plain monthly brief.
        rule.server.store.seed.add("automember", new JsonArray());
        OpenMonthlyAdapter adapter = open();
        assertEquals(View.GONE, plans.findViewById(R.id.llChoose).getVisibility());
        assertFalse(plans.findViewById(R.id.cbCheck).isEnabled());
        assertEquals("包月", adapter.getItem(0).brief);

        rule.server.store.seed.add("member", new JsonArray());
        // loadData is called directly to fetch again. The automember seed is still empty, so both
        // lists are now empty and the screen reports the failure toast.
        plans.loadData();
        rule.settle();
        assertEquals("获取资费列表失败", ShadowToast.getTextOfLatestToast());
    }
}
