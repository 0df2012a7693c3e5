/*
 * Feeds WeChat answers to WXEntryActivity and checks what each one leaves behind: a denied login,
 * an accepted login whose follow-up https calls fail, and a share that succeeds or fails. Each
 * answer goes to a newly built activity, which must finish. The test reads the latest toast and
 * the actions of login-state events posted on the default EventBus. The bus is fresh for each test
 * because ServerRule resets it.
 */
package com.telsario.beyondreader.wxapi;

import com.telsario.boxrd.ServerRule;
import com.telsario.boxrd.event.Events;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    @Rule
    public ServerRule rule = new ServerRule();
    /**
     * Holds the action of every LoginStateEvent received after registration, in arrival order.
     */
    private final List<String> errors = new ArrayList<String>();

    @Subscribe
    public void on(Events.LoginStateEvent e) {
        errors.add(e.getAction());
    }

    /**
     * The screen may reply to an answer only after background work. Settling runs that work before
     * the toast and events are checked, and every answer must leave the activity finishing.
     */
    private WXEntryActivity answer(BaseResp resp) {
        WXEntryActivity a = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        a.onResp(resp);
        rule.settle();
        assertTrue(a.isFinishing());
        return a;
    }

    @Test
    public void authAndShareResponses() {
        // Registration happens before the first answer, so an event from the denied login would
        // show up in errors. The empty-list assertion below proves there is none.
        EventBus.getDefault().register(this);
        SendAuth.Resp denied = new SendAuth.Resp();
        denied.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        answer(denied);
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        assertTrue(errors.isEmpty());

        // WeChat's https calls go to the replacement server too (it does not tunnel, so they fail)
        System.setProperty("https.proxyHost", System.getProperty("http.proxyHost"));
        System.setProperty("https.proxyPort", System.getProperty("http.proxyPort"));
        SendAuth.Resp ok = new SendAuth.Resp();
        ok.code = "c1";
        // The finally block clears both proxy properties even when the answer throws, so the https
        // routing never outlives this one answer.
        try {
            answer(ok);
        } finally {
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
        }
        // The failed code login posts exactly one event, with the WeChat login type as its action,
        // and still ends in the same failure toast as the denied login.
        assertEquals(Collections.singletonList(Events.LOGIN_TYPE_WECHAT), errors);
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());

        // A share answer whose errCode is left at its default counts as sent; setting
        // ERR_SENT_FAILED turns it into the failure toast.
        answer(new SendMessageToWX.Resp());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        SendMessageToWX.Resp failed = new SendMessageToWX.Resp();
        failed.errCode = BaseResp.ErrCode.ERR_SENT_FAILED;
        answer(failed);
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
    }
}
