/*
 * Exercises the book detail screen against the replacement server's seed data. It covers the book
 * and its lists, the read button and chapter rows that open the reader, adding to and removing
 * from the shelf with a login step and a failing removal, and the share, community, catalogue and
 * reward links. It also covers the prop-gift dialog, where the server decides whether the balance
 * is enough. The helpers launch the screen through its own start method, settle background work,
 * and return the next started intent so each test can check where a tap leads.
 */
package com.telsario.boxrd.ui.bookdetail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.telsario.boxrd.ServerRule;
import com.telsario.boxrd.ui.bookdetail.catalog.ChapterListActivity;
import com.telsario.boxrd.ui.bookdetail.community.CommunityCenterActivity;
import com.telsario.boxrd.ui.mine.login.LoginActivity;
import com.telsario.boxrd.ui.mine.paytype.PayTypeActivity;
import com.telsario.boxrd.ui.read.ReadActivity;
import com.telsario.boxrd.ui.reward.RewardActivity;
import com.telsario.boxrd.utils.manager.UserManager;
import com.telsario.boxrd.view.ExpandableTextView;
import com.telsario.boxreader.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Fail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BookDetailActivityTest {
    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * BookDetailActivity.start is called on a blank activity whose shadow records the intent. The
     * detail screen is then built from that intent, so its extras are exactly those start puts in.
     */
    private BookDetailActivity open(String bookId) {
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        BookDetailActivity.start(launcher, bookId);
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        BookDetailActivity activity = Robolectric.buildActivity(BookDetailActivity.class, intent).setup().get();
        rule.settle();
        return activity;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static RecyclerView list(Activity a, int id) {
        return list(a.getWindow().getDecorView(), id);
    }

    /**
     * RecyclerView creates child views only after measure and layout. Laying out at 1080 by 1920
     * makes getChildAt return rows instead of null.
     */
    private static RecyclerView list(View root, int id) {
        RecyclerView list = root.findViewById(id);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /**
     * Returns null when the tap started no activity; settling first lets requests made by the tap
     * finish.
     */
    private Intent click(BookDetailActivity a, int id) {
        a.findViewById(id).performClick();
        rule.settle();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void showsTheBookFromTheServer() {
        BookDetailActivity a = open("1001");
        assertEquals("星河旅店", text(a, R.id.tvBookName));
        assertEquals("作者：林溪", text(a, R.id.tvAuthor));
        assertTrue(text(a, R.id.tvDesc).startsWith("银河尽头的小行星上"));
        ExpandableTextView desc = a.findViewById(R.id.tvDesc);
        // One tap expands the description and also selects the arrow next to it.
        desc.performClick();
        assertEquals(ExpandableTextView.STATE_EXPAND, desc.getExpandState());
        assertTrue(a.findViewById(R.id.ivDescMore).isSelected());

        RecyclerView chapters = list(a, R.id.rvChapter);
        // Book 1001 has five chapters in the seed, and the first row shows its first chapter
        // title.
        assertEquals(5, chapters.getAdapter().getItemCount());
        assertEquals("第一章 彗星来的夜晚", ((TextView) chapters.getChildAt(0)).getText().toString());
        assertEquals(3, list(a, R.id.rvLike).getAdapter().getItemCount());
        // The seed's three comments on book 1001.
        assertEquals(3, list(a, R.id.rvComment).getAdapter().getItemCount());
        assertEquals("评论(3)", text(a, R.id.tvComment));
    }

    @Test
    public void readOpensTheReaderAtTheChosenChapter() {
        BookDetailActivity a = open("1001");
        Intent read = click(a, R.id.btnRead);
        assertEquals(ReadActivity.class.getName(), read.getComponent().getClassName());
        assertEquals("1001", read.getStringExtra("key_bookId"));
        // The read button always sends "-1" as the chapter code. A chapter row sends its own code
        // instead: the third row, at index 2, sends "3" and also passes the book name.
        assertEquals("-1", read.getStringExtra("key_chapterCode"));

        list(a, R.id.rvChapter).getChildAt(2).performClick();
        read = shadowOf(a).getNextStartedActivity();
        assertEquals("3", read.getStringExtra("key_chapterCode"));
        assertEquals("星河旅店", read.getStringExtra("key_bookName"));
    }

    @Test
    public void addToShelfAsksForLoginThenAddsAndRemoves() {
        BookDetailActivity a = open("1002");
        // While logged out, the add button opens LoginActivity instead of calling the server.
        assertEquals(LoginActivity.class.getName(), click(a, R.id.btnAdd).getComponent().getClassName());

        // After login the same button adds the book to user 3001's shelf on the server and changes
        // its label; a second tap removes the book again.
        rule.login("3001");
        click(a, R.id.btnAdd);
        assertTrue(rule.server.store.shelves.get("3001").contains("1002"));
        assertEquals("已在书架", text(a, R.id.btnAdd));

        click(a, R.id.btnAdd);
        assertFalse(rule.server.store.shelves.get("3001").contains("1002"));
        assertEquals("加入书架", text(a, R.id.btnAdd));

        // A removal that fails keeps the book, says why and takes taps again.
        click(a, R.id.btnAdd);
        // The add just above puts the book back on the shelf first. The server's remove handler is
        // then replaced by one that fails with status 500, and the app must show that failure's
        // message as the toast.
        rule.server.route("shelf/remove", q -> {
            throw new Fail(500, "500", "服务器忙");
        });
        click(a, R.id.btnAdd);
        assertEquals("服务器忙", ShadowToast.getTextOfLatestToast());
        assertEquals("已在书架", text(a, R.id.btnAdd));
        // A failed removal keeps the label showing the book as shelved and leaves the button
        // clickable.
        assertTrue(a.findViewById(R.id.btnAdd).isClickable());
    }

    @Test
    public void shareCommunityCatalogueAndRewardsOpen() {
        BookDetailActivity a = open("1001");
        // The share icon opens a dialog. Its WeChat row only reports that the client is missing,
        // since none is installed under Robolectric.
        click(a, R.id.ivRight);
        Dialog share = ShadowDialog.getLatestDialog();
        share.findViewById(R.id.tvShareWechat).performClick();
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());

        Intent community = click(a, R.id.tvAuthor);
        assertEquals(CommunityCenterActivity.class.getName(), community.getComponent().getClassName());
        // The author link passes the author id 2001 of book 1001 to the community screen.
        assertEquals("2001", community.getStringExtra("community_launch_authorid_key"));
        assertEquals(ChapterListActivity.class.getName(), click(a, R.id.tvChaper).getComponent().getClassName());

        Intent rewards = click(a, R.id.tvGoToReward);
        // The reward screen is built from the started intent and settled so its request completes.
        // It lists the seed's one reward, from 阿柚.
        RewardActivity reward = Robolectric.buildActivity(RewardActivity.class, rewards).setup().get();
        rule.settle();
        RecyclerView list = list(reward, R.id.recycleView);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("阿柚", ((TextView) list.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
    }

    /**
     * The prop dialog is found by the tag "ContentValues". The error dialog that follows a refused
     * gift is looked up by the same tag.
     */
    private DialogFragment openProps(BookDetailActivity a) {
        a.findViewById(R.id.tvGiveProp).performClick();
        rule.settle();
        return (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("ContentValues");
    }

    @Test
    public void propsNeedLoginAndAShortBalanceOffersTheRecharge() {
        BookDetailActivity a = open("1001");
        assertEquals(LoginActivity.class.getName(), click(a, R.id.tvGiveProp).getComponent().getClassName());

        rule.login("3001");
        DialogFragment props = openProps(a);
        // The dialog lists four props. Giving with user 3001's zero balance never reaches a gift;
        // it shows a recharge prompt whose button opens PayTypeActivity and leaves the server
        // balance at 0.
        assertEquals(4, list(props.getView(), R.id.rvProp).getAdapter().getItemCount());
        props.getView().findViewById(R.id.tvGiveProp).performClick();
        rule.settle();
        View dialog = a.getSupportFragmentManager().findFragmentByTag("ContentValues").getView();
        assertEquals("余额不足，请充值后再试", ((TextView) dialog.findViewById(R.id.tvErrorContent)).getText().toString());
        assertEquals("充值", ((TextView) dialog.findViewById(R.id.tvGoto)).getText().toString());
        dialog.findViewById(R.id.tvGoto).performClick();
        assertEquals(PayTypeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, rule.server.store.user("3001").get("userFee").getAsInt());

        // Without the default prop nothing is chosen, so giving waits for a row to be tapped.
        rule.server.store.seed.getAsJsonArray("props").get(0).getAsJsonObject().addProperty("propName", "糖果");
        DialogFragment none = openProps(a);
        none.getView().findViewById(R.id.tvGiveProp).performClick();
        assertTrue(none.isAdded());
    }

    @Test
    public void theServerChecksAndTakesTheBalanceOfAGift() {
        BookDetailActivity a = open("1001");
        rule.login("3001");
        // The app believes in a balance the server does not have: the server refuses and nothing is taken.
        UserManager.getInstance().getUserInfo().userFee = 1000;
        openProps(a).getView().findViewById(R.id.tvGiveProp).performClick();
        rule.settle();
        View dialog = a.getSupportFragmentManager().findFragmentByTag("ContentValues").getView();
        // The server's refusal shows its own message with a retry button, and book 1001 still has
        // its single seed reward.
        assertEquals("余额不足，请充值", ((TextView) dialog.findViewById(R.id.tvErrorContent)).getText().toString());
        assertEquals("重试", ((TextView) dialog.findViewById(R.id.tvGoto)).getText().toString());
        assertEquals(1, rule.server.store.seed.getAsJsonObject("rewards").getAsJsonArray("1001").size());

        // With the balance on the server (as a paid recharge would leave it) the retry gives the prop.
        JsonObject user = rule.server.store.user("3001");
        // With 150 on the server, the retry succeeds and leaves 50, so this gift costs 100. The
        // reward list grows to two rows and the total reads 300.
        user.addProperty("userFee", 150);
        dialog.findViewById(R.id.tvGoto).performClick();
        rule.settle();
        assertEquals(50, user.get("userFee").getAsInt());
        assertEquals(2, list(a, R.id.rvReward).getAdapter().getItemCount());
        assertEquals("累计打赏 300 书币", text(a, R.id.tvTotalFee));
    }
}
