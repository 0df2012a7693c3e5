/*
 * Built only through showShare, which creates and shows a full-width dialog anchored to the bottom
 * of the screen, holding the title, description and image URL to share. A tap dismisses it. For
 * the chat and moments rows, onClick picks the WeChat scene and checks that the WeChat app is
 * installed. It then loads the cover on an io thread and, back on the main thread, passes send a
 * 120 by 120 thumbnail, or none if loading fails. send wraps the fixed app link in a webpage
 * message and posts it through the IWXAPI.
 */
package com.telsario.boxrd.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.telsario.boxrd.utils.ImageLoader;
import com.telsario.boxrd.utils.ToastUtils;
import com.telsario.boxrd.utils.constants.UrlConstants;
import com.telsario.boxreader.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Shares a book to a WeChat chat or the WeChat moments: the app's link with the book's title, text and cover.
 */
public class ShareDialog extends Dialog implements View.OnClickListener {
    private final Activity activity;
    private final String title;
    private final String desc;
    private final String imageUrl;

    private ShareDialog(Activity activity, String title, String desc, String imageUrl) {
        super(activity, R.style.BasicDialog);
        this.activity = activity;
        this.title = title;
        this.desc = desc;
        this.imageUrl = imageUrl;
        setContentView(R.layout.dialog_share);
        // These calls come after setContentView so the window spans the screen width and sits at
        // the bottom.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        findViewById(R.id.tvShareWechat).setOnClickListener(this);
        findViewById(R.id.tvShareMoments).setOnClickListener(this);
        findViewById(R.id.tvShareCancel).setOnClickListener(this);
    }

    public static void showShare(Activity activity, String title, String desc, String imageUrl) {
        new ShareDialog(activity, title, desc, imageUrl).show();
    }

    @Override
    public void onClick(View v) {
        // Dismissing first means the dialog closes even when WeChat is missing or the cover fails
        // to load.
        dismiss();
        if (v.getId() == R.id.tvShareCancel) {
            return;
        }
        // Any tap that is neither cancel nor the chat row is taken as moments.
        final int scene = v.getId() == R.id.tvShareWechat ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        final IWXAPI api = WXAPIFactory.createWXAPI(activity, UrlConstants.wechatAppId, true);
        if (!api.isWXAppInstalled()) {
            ToastUtils.show(activity, R.string.share_no_wechat);
            return;
        }
        // The cover becomes the thumbnail; without it the link is shared alone.
        ImageLoader.loadUrl(imageUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bitmap>() {
                    @Override
                    public void accept(Bitmap bitmap) {
                        // createScaledBitmap ignores the cover's aspect ratio, so a 300 by 400
                        // cover is squeezed into a square 120 by 120 thumbnail.
                        send(api, scene, Bitmap.createScaledBitmap(bitmap, 120, 120, true));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        send(api, scene, null);
                    }
                });
    }

    private void send(IWXAPI api, int scene, Bitmap thumb) {
        WXMediaMessage message = new WXMediaMessage(new WXWebpageObject(UrlConstants.cyreadLink));
        message.title = title;
        message.description = desc;
        if (thumb != null) {
            message.setThumbImage(thumb);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction tag is "webpage" followed by the current milliseconds, which keeps
        // separate requests apart.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        req.scene = scene;
        api.sendReq(req);
    }
}
