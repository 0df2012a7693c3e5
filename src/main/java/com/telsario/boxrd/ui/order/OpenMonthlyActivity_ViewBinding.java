/*
 * Wires the two text views and the pay button of the activity layout to OpenMonthlyActivity. The
 * constructor assigns the fields and the click listener, and unbind() reverses both.
 */
package com.telsario.boxrd.ui.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsario.boxreader.R;

public class OpenMonthlyActivity_ViewBinding implements Unbinder {
    private OpenMonthlyActivity target;

    private View btnPayView;

    @UiThread
    public OpenMonthlyActivity_ViewBinding(OpenMonthlyActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing from the layout or the view has a
        // different type.
        target.mTvMonthTitle = Utils.findRequiredViewAsType(source, R.id.tvMonthTitle, "field 'mTvMonthTitle'", TextView.class);
        target.mTvMoney = Utils.findRequiredViewAsType(source, R.id.tvMoney, "field 'mTvMoney'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btnPay, "method 'onClick'");
        // The button is kept so unbind() can remove the listener that refers back to the target.
        btnPayView = view;
        // A debouncing listener drops a second click arriving right after the first, so one tap
        // creates one order.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        OpenMonthlyActivity target = this.target;
        // A second unbind() throws because the target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvMonthTitle = null;
        target.mTvMoney = null;

        btnPayView.setOnClickListener(null);
        btnPayView = null;
    }
}
