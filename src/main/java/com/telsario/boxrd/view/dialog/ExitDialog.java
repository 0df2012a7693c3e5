/*
 * A DialogFragment whose AlertDialog has a negative and a positive button, both answered by this
 * fragment's onClick. setListener must be called before a button is tapped, because onClick calls
 * the listener directly.
 */
package com.telsario.boxrd.view.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

/**
 * Asks whether to leave the app and reports the answer to the listener.
 */
public class ExitDialog extends DialogFragment implements DialogInterface.OnClickListener {
    private ExitListener listener;

    public void setListener(ExitListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity()).setMessage("确定要退出吗？")
                .setNegativeButton("取消", this).setPositiveButton("退出", this).create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the positive button confirms; the negative button, the only other one, reports
        // onCancel.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            listener.onConfirm();
        } else {
            listener.onCancel();
        }
    }

    public interface ExitListener {
        void onConfirm();

        void onCancel();
    }
}
