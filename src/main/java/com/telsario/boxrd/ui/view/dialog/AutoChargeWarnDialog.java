/*
 * A dialog fragment, styled with BasicDialog, that shows the auto-renew explanation layout and
 * closes when tvKnow is tapped. Its views are bound with ButterKnife in onCreateView and unbound
 * in onDestroyView, so the binding lasts only as long as the view.
 */
package com.telsario.boxrd.ui.view.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.telsario.boxreader.R;

/**
 * Explains the auto-renew membership plans.
 */
public class AutoChargeWarnDialog extends DialogFragment {
    private Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set in onCreate, before the dialog is built.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.BasicDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_auto_charge_warn, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @OnClick(R.id.tvKnow)
    public void onClick(View view) {
        dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding removes the click listener that binding set on tvKnow.
        unbinder.unbind();
    }
}
