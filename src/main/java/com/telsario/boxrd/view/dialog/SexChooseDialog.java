/*
 * A DialogFragment listing two items; its onClick writes the chosen item to AppPreferences.
 */
package com.telsario.boxrd.view.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.telsario.boxrd.model.source.local.AppPreferences;

/**
 * First-run gender choice: stores "male" or "female" under preference "sex".
 */
public class SexChooseDialog extends DialogFragment implements DialogInterface.OnClickListener {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity()).setTitle("请选择您的性别")
                .setItems(new String[]{"男生", "女生"}, this).create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the tapped item's index: 0, the first item, stores "male" and 1 stores
        // "female". Choosing again overwrites the same key.
        AppPreferences.getInstance().putString("sex", which == 0 ? "male" : "female");
    }
}
