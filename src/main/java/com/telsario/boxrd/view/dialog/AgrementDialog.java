/*
 * Shows the privacy consent prompt: a title built from the app name and a body in which two
 * bracketed titles are links that open HtmlActivity with URLs from string resources. Confirm,
 * cancel and the back key all dismiss the dialog and then report the choice to the
 * AgreementListener given to the constructor, which therefore must not be null.
 */
package com.telsario.boxrd.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telsario.boxrd.ui.html.HtmlActivity;
import com.telsario.boxreader.R;

/**
 * 隐私协议弹框
 */

public class AgrementDialog extends Dialog {
    private Context context;
    @BindView(R.id.tv1)
    TextView tvContent;
    @BindView(R.id.tv)
    TextView tvTitle;
    private AgreementListener listener;

    public AgrementDialog(Context context, AgreementListener listener) {
        super(context, R.style.BasicDialog);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_agrement);
        ButterKnife.bind(this);
        // app_name is read from the skin.support resource class, not this app's R.
        tvTitle.setText(context.getString(skin.support.R.string.app_name) + "隐私政策");
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append("为切实保护用户隐私，优化用户体验，我们上线了《隐私政策》和《用户协议》，您可以点击了解详情。\n" +
                "为了给您继续提供服务，您需要同意相关条款。我们将按照成熟的安全标准，保障您的信息安全。");
        // Character offsets into the fixed text: the opening bracket of 《隐私政策》 is at index 22 and
        // the closing one at 27, so the end-exclusive range 22 to 28 covers it; the second span,
        // 29 to 35, covers 《用户协议》. Changing the text means recounting both ranges.
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                HtmlActivity.start(context, context.getResources().getString(R.string.html_privacy_policy), "隐私政策");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Draws the link in the blue resource color and removes the default underline.
                ds.setColor(context.getResources().getColor(R.color.blue_3D6DA5));
                ds.setUnderlineText(false);
            }
        }, 22, 28, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                HtmlActivity.start(context, context.getResources().getString(R.string.html_user_agreement), "用户协议");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(context.getResources().getColor(R.color.blue_3D6DA5));
                ds.setUnderlineText(false);
            }
        }, 29, 35, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvContent.setText(ssb);
    }

    @OnClick({R.id.tvCanle, R.id.tvOk})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvCanle:
                dismiss();
                listener.onDisagree();
                break;
            case R.id.tvOk:
                dismiss();
                listener.onAgree();
                break;
        }
    }

    public interface AgreementListener {
        void onAgree();

        void onDisagree();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back dismisses and counts as disagreement; false is returned for every key, so the event
        // is reported as unhandled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
            listener.onDisagree();
        }
        return false;
    }
}
