/*
 * Plain Dialog in the BasicDialog style whose content is the dialog_progressing layout; callers
 * show and dismiss it themselves.
 */
package com.telsario.boxrd.view;

import android.app.Dialog;
import android.content.Context;

import com.telsario.boxreader.R;

/**
 * The progress dialog shown while a screen waits for its data.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, R.style.BasicDialog);
        setContentView(R.layout.dialog_progressing);
    }
}
