/*
 * Connects PayActivity to its layout: mRgMoney is looked up and type-checked as a RadioGroup, and
 * the pay button, which has no field, gets a debounced listener calling target.onClick(v).
 * unbind() clears both, once.
 */
package com.telsario.boxrd.ui.mine.paytype.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsario.boxreader.R;

public class PayActivity_ViewBinding implements Unbinder {
    private PayActivity target;

    /**
     * The only reference to the pay button, kept so unbind() can remove its listener.
     */
    private View btnPayView;

    @UiThread
    public PayActivity_ViewBinding(final PayActivity target, View source) {
        this.target = target;

        View view;
        // Throws if rgMoney is missing or is not a RadioGroup.
        target.mRgMoney = Utils.findRequiredViewAsType(source, R.id.rgMoney, "field 'mRgMoney'", RadioGroup.class);
        view = Utils.findRequiredView(source, R.id.btnPay, "method 'onClick'");
        btnPayView = view;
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
        PayActivity target = this.target;
        // A second unbind() throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRgMoney = null;

        btnPayView.setOnClickListener(null);
        btnPayView = null;
    }
}
