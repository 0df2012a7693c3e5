/*
 * Covers LoginActivity's third-party sign-in rows against the ServerRule server. Every login and
 * login-state event posted on EventBus is recorded in events, in arrival order. The computation
 * scheduler is swapped for a TestScheduler so the rows' 5 s re-enable wait only passes when the
 * clock is advanced. open builds the screen and sets the agreement checkbox, which decides whether
 * a row click signs in at all. WeChat sign-in is finished by posting a ThirdLoginEvent, standing
 * in for WXEntryActivity.
 */
package com.telsario.boxrd.ui.mine.login;

import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.telsario.boxrd.BoxrdApplication;
import com.telsario.boxrd.ServerRule;
import com.telsario.boxrd.event.Events;
import com.telsario.boxrd.model.bean.UserInfo;
import com.telsario.boxrd.ui.html.HtmlActivity;
import com.telsario.boxrd.utils.manager.UserManager;
import com.telsario.boxreader.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Scheduler;
import io.reactivex.functions.Function;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Rule
    public ServerRule rule = new ServerRule();
    /**
     * Filled by both on methods once listen has registered this object; the tests compare its
     * contents and length after each sign-in.
     */
    private final List<String> events = new ArrayList<String>();
    /** The 5 s wait of the login rows runs on this clock. */
    private final TestScheduler clock = new TestScheduler();

    @Subscribe
    public void on(Events.LoginStateEvent e) {
        events.add(e.getAction());
    }

    @Subscribe
    public void on(Events.LoginEvent e) {
        events.add(e.getAction());
    }

    @Before
    public void listen() {
        EventBus.getDefault().register(this);
        // Installed before any activity is built, so any delay the screen schedules on the
        // computation scheduler runs on clock and never passes by real time.
        RxJavaPlugins.setComputationSchedulerHandler(new Function<Scheduler, Scheduler>() {
            @Override
            public Scheduler apply(Scheduler s) {
                return clock;
            }
        });
    }

    /**
     * tvcontent is the agreement checkbox; the sign-in rows read its state when clicked.
     */
    private ActivityController<LoginActivity> open(boolean agreed) {
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
        ((CheckBox) c.get().findViewById(R.id.tvcontent)).setChecked(agreed);
        return c;
    }

    private void click(View v) {
        v.performClick();
        rule.settle();
    }

    @Test
    public void withoutTheAgreementOnlyItsMessageShows_linksOpenTheirPages_backCloses() {
        LoginActivity a = open(false).get();
        // Unchecked, a QQ click only toasts: no event is posted and the row stays clickable.
        click(a.findViewById(R.id.rlLoginqq));
        assertEquals("请先勾选同意“用户协议”和“隐私政策”", ShadowToast.getTextOfLatestToast());
        assertTrue(events.isEmpty());
        assertTrue(a.findViewById(R.id.rlLoginqq).isClickable());

        click(a.findViewById(R.id.tvcontent1));
        // tvcontent1 opens HtmlActivity titled "用户协议", which loads the user agreement URL into its
        // WebView.
        HtmlActivity page = Robolectric.buildActivity(HtmlActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        assertEquals("用户协议", ((TextView) page.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(a.getString(R.string.html_user_agreement), shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        click(a.findViewById(R.id.tvcontent2));
        // tvcontent2 passes the privacy policy address in the "url" extra.
        assertEquals(a.getString(R.string.html_privacy_policy), shadowOf(a).getNextStartedActivity().getStringExtra("url"));

        click(a.findViewById(R.id.ivLoginBack));
        assertTrue(a.isFinishing());
    }

    @Test
    public void qqAndWeiboSignInLogInOnTheServer_rowsWaitFiveSeconds() {
        LoginActivity a = open(true).get();
        // Clicked without settling so the rows can be seen disabled while the sign-in is still in
        // flight; a click on one row disables the others too.
        a.findViewById(R.id.rlLoginqq).performClick();
        assertFalse(a.findViewById(R.id.rlLoginWeibo).isClickable());
        rule.settle();
        UserInfo qq = UserManager.getInstance().getUserInfo();
        assertEquals("qq", qq.platForm);
        // The openId saved on the device matches the one stored on the server for the new user.
        assertEquals(qq.openId, rule.server.store.users.get(qq.userId).get("openId").getAsString());
        // A new account starts with a zero balance.
        assertEquals(0, qq.userFee);
        assertTrue(BoxrdApplication.isLoggedIn);
        // One sign-in posts LOGIN_SUCCESS, then LOGIN_ACTION.
        assertEquals(Arrays.asList(Events.LOGIN_SUCCESS, Events.LOGIN_ACTION), events);
        assertTrue(a.isFinishing());
        // Only after advancing the clock 5 s does the settled screen make its rows clickable
        // again.
        clock.advanceTimeBy(5, TimeUnit.SECONDS);
        rule.settle();
        assertTrue(a.findViewById(R.id.rlLoginWechat).isClickable());

        LoginActivity b = open(true).get();
        click(b.findViewById(R.id.rlLoginWeibo));
        UserInfo weibo = UserManager.getInstance().getUserInfo();
        assertEquals("weibo", weibo.platForm);
        // A Weibo sign-in creates a different user from the QQ one, and adds two more events, four
        // in all.
        assertNotEquals(qq.userId, weibo.userId);
        assertEquals(4, events.size());
        assertTrue(b.isFinishing());
    }

    @Test
    public void wechatWithoutItsAppSaysSo_itsSignInFindsOrCreatesTheUser_aFailedLoginCloses() {
        ActivityController<LoginActivity> c = open(true);
        // The WeChat app is not installed on the emulated device, so the click only reports that;
        // the sign-in continues once the event below is posted.
        click(c.get().findViewById(R.id.rlLoginWechat));
        assertEquals("微信未安装！", ShadowToast.getTextOfLatestToast());
        // what WXEntryActivity posts after WeChat's own sign-in
        EventBus.getDefault().post(new Events.ThirdLoginEvent("wxo1", "t1", "wxu1", "小微", "http://img.example/1.png"));
        rule.settle();
        UserInfo user = UserManager.getInstance().getUserInfo();
        assertEquals("wechat", user.platForm);
        assertEquals("wxo1", user.openId);
        assertEquals("wxu1", user.unionId);
        assertEquals("小微", user.nickName);
        assertTrue(c.get().isFinishing());
        c.pause().stop().destroy();

        // Posting the same openId and unionId again returns the same user and adds none to the
        // store, even with a new token and no avatar.
        int users = rule.server.store.users.size();
        c = open(true);
        click(c.get().findViewById(R.id.rlLoginWechat));
        EventBus.getDefault().post(new Events.ThirdLoginEvent("wxo1", "t2", "wxu1", "小微", null));
        rule.settle();
        assertEquals(user.userId, UserManager.getInstance().getUserInfo().userId);
        assertEquals(users, rule.server.store.users.size());
        c.pause().stop().destroy();

        c = open(true);
        click(c.get().findViewById(R.id.rlLoginWechat));
        // An event with every field null makes the sign-in fail, toast "登录失败" and still close the
        // screen.
        EventBus.getDefault().post(new Events.ThirdLoginEvent(null, null, null, null, null));
        rule.settle();
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        assertTrue(c.get().isFinishing());
    }
}
