/*
 * Shows an error dialog with an image, a message and one action button. showError stores the image
 * resource, message and button text in the arguments Bundle and shows the fragment; onCreateView
 * reads them back into the bound views. The button listener lives only in a field set through
 * setButtonClickListener, so it must be set on the same instance before the view is created.
 */
package com.telsario.boxrd.view.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telsario.boxreader.R;

/**
 * @description 统一的错误页面
 */
public class BasicErrorDialog extends DialogFragment {

    @BindView(R.id.ivErrorImg)
    ImageView ivErrorImg;
    @BindView(R.id.tvErrorContent)
    TextView tvErrorContent;
    @BindView(R.id.tvGoto)
    TextView tvGoto;

    private String errorContent;
    private int drawableRes;
    private String buttonText;
    private View.OnClickListener buttonClickListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // setStyle is called before super.onCreateDialog so the created dialog uses BasicDialog.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.BasicDialog);
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.dialog_basic_error, container);
        ButterKnife.bind(this, view);

        Bundle dataBundle = getArguments();
        if (null != dataBundle) {
            errorContent = dataBundle.getString("intentKeyErrorContent");
            // getInt returns 0 when the key is absent; with no arguments the image resource stays
            // 0 and both texts null.
            drawableRes = dataBundle.getInt("intentKeydrawable");
            buttonText = dataBundle.getString("intentKeyBtnMsg");
        }

        ivErrorImg.setImageResource(drawableRes);
        tvErrorContent.setText(errorContent);
        tvGoto.setText(buttonText);
        // A null listener leaves the button without a click action.
        tvGoto.setOnClickListener(buttonClickListener);

        return view;
    }

    @OnClick(R.id.ivCloseDialog)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivCloseDialog:
                this.dismiss();
                break;
        }
    }

    public void showError(FragmentManager fragmentManager, int imageRes, String errorContent, String gotoMessage) {
        Bundle dataBundle = new Bundle();
        dataBundle.putInt("intentKeydrawable", imageRes);
        dataBundle.putString("intentKeyErrorContent", errorContent);
        dataBundle.putString("intentKeyBtnMsg", gotoMessage);
        // Arguments must be in place before show, since onCreateView reads them.
        setArguments(dataBundle);
        show(fragmentManager, "ContentValues");
    }

    /**
     * Returns this for chaining, e.g. new
     * BasicErrorDialog().setButtonClickListener(l).showError(fm, img, msg, btn).
     */
    public BasicErrorDialog setButtonClickListener(View.OnClickListener clickListener) {
        this.buttonClickListener = clickListener;
        return this;
    }
}
