/*
 * A lazily created shared instance. Each call to show inflates a fresh toast layout, fills in its
 * icon and message, and shows it for the short duration.
 */
package com.telsario.boxrd.view.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telsario.boxreader.R;

/**
 * A centred toast with an icon above its message.
 */
public class CustomToast {
    private static CustomToast instance;

    public static CustomToast getInstance() {
        if (instance == null) {
            instance = new CustomToast();
        }
        return instance;
    }

    public void show(Context context, String message, int iconRes) {
        // Inflated with no parent, so the layout root's own layout parameters are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_custom_toast, null);
        ((ImageView) view.findViewById(R.id.ivToastIcon)).setImageResource(iconRes);
        ((TextView) view.findViewById(R.id.tvToastMessage)).setText(message);
        Toast toast = new Toast(context.getApplicationContext());
        toast.setView(view);
        // Centred with no offset, replacing the toast's default position.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
