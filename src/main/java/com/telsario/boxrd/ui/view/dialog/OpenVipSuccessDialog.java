/*
 * Dialog fragment with no logic of its own: it applies the BasicDialog style and shows the
 * dialog_open_vip_success layout as its whole content.
 */
package com.telsario.boxrd.ui.view.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telsario.boxreader.R;

/**
 * Tells the user the membership is now open.
 */
public class OpenVipSuccessDialog extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect before the fragment builds its dialog, which is why it runs
        // in onCreate.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.BasicDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_open_vip_success, container, false);
    }
}
