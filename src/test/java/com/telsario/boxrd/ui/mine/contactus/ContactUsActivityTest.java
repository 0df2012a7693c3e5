/*
 * Opens ContactUsActivity from a bare host and walks it end to end. The QQ numbers come from a
 * semicolon-separated string resource, and clicking the second number starts a QQ chat VIEW
 * intent. A long press on the QR image saves it to disk and toasts the saved path, and the member
 * row starts ProblemActivity with the clicked view's id.
 */
package com.telsario.boxrd.ui.mine.contactus;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.telsario.boxrd.ui.problem.ProblemActivity;
import com.telsario.boxrd.utils.ToastUtils;
import com.telsario.boxreader.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContactUsActivityTest {

    @Test
    public void showsTheQqNumbers_opensAChat_longPressSavesTheQrImage() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ContactUsActivity.start(host);
        // Builds the screen from the very intent its start method sent, so any extras it relies on
        // are present.
        ContactUsActivity a = Robolectric.buildActivity(ContactUsActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // The first two entries of the semicolon-separated resource fill the two QQ lines; the
        // second line is visible because a second number exists.
        String[] qq = a.getString(R.string.tv_custom_qq).split(";");
        TextView two = a.findViewById(R.id.tvQQTwo);
        assertEquals(qq[0], ((TextView) a.findViewById(R.id.tvQQOne)).getText().toString());
        assertEquals(qq[1], two.getText().toString());
        assertEquals(View.VISIBLE, two.getVisibility());

        two.performClick();
        Intent chat = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        // The chat link ends with the number that was tapped, so each line opens its own chat.
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=" + qq[1], chat.getDataString());

        // performLongClick returns true only when a long-click listener handled the press.
        assertTrue(a.findViewById(R.id.ivQRCode).performLongClick());
        // The saved file sits under ToastUtils.getPicSavePath, inside the app's cache folder name,
        // as wechat.jpg. The toast shows the hint text followed by that full path.
        String path = ToastUtils.getPicSavePath() + a.getString(R.string.app_cach_name) + "wechat.jpg";
        assertEquals(a.getString(R.string.pic_save_path_hint) + path, ShadowToast.getTextOfLatestToast());
        // A non-empty file shows the image was actually written, not just announced.
        assertTrue(new File(path).length() > 0);

        a.findViewById(R.id.llMember).performClick();
        // ProblemActivity is started through the application context, so its intent is read from
        // the application's shadow.
        Intent help = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ProblemActivity.class.getName(), help.getComponent().getClassName());
        // problemIdKey carries the id of the view that was clicked, here llMember.
        assertEquals(R.id.llMember, help.getIntExtra(ProblemActivity.problemIdKey, 0));
    }
}
