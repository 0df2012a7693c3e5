/*
 * Wires the dialog's tvKnow view to AutoChargeWarnDialog.onClick and keeps the view so that unbind
 * can remove the listener. No dialog fields are bound, so unbind only clears its own references,
 * and it must be called only once.
 */
package com.telsario.boxrd.ui.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsario.boxreader.R;

public class AutoChargeWarnDialog_ViewBinding implements Unbinder {
    private AutoChargeWarnDialog target;

    private View knowView;

    @UiThread
    public AutoChargeWarnDialog_ViewBinding(final AutoChargeWarnDialog target, View source) {
        this.target = target;

        View view;
        // The view is required: a layout without tvKnow throws here.
        view = Utils.findRequiredView(source, R.id.tvKnow, "method 'onClick'");
        knowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second call throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        knowView.setOnClickListener(null);
        knowView = null;
    }
}
