/*
 * Shows the dialog_advert layout as a dialog with no title and a transparent background; tapping
 * the advert image opens a fixed URL in whatever app handles ACTION_VIEW, and every bound click
 * closes the dialog.
 */
package com.telsario.boxrd.view.dialog;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.telsario.boxreader.R;

/**
 * 广告弹出框
 */

public class AdvertDialog extends DialogFragment implements View.OnClickListener {
    Unbinder unbinder;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views bound in onCreateView; unbinder is assigned there, so this relies on
        // onCreateView having run.
        unbinder.unbind();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Replaces the default window background so only the inflated layout is drawn.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View rootView = inflater.inflate(R.layout.dialog_advert, null);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @OnClick({R.id.ivDelete, R.id.ivAdvert})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivAdvert: //跳转广告页
                Intent intent=new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri adUri=Uri.parse("http://h5.ads.example/zt/defaultact/qdshfxn?channelId=YOUR_CHANNEL_ID");
                intent.setData(adUri);
                // startActivity throws ActivityNotFoundException if no installed app can open the
                // URL.
                startActivity(intent);
                break;
            case R.id.ivDelete: //关闭广告
                dismiss();
                break;
        }
        // Runs after either case, so the advert click also dismisses the dialog.
        dismiss();
    }
}
