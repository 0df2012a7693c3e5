/*
 * Connects PayTypeActivity to its layout: the three pay-way rows are looked up in source, stored
 * in the activity's fields and given click listeners that all call target.onClick(v), which tells
 * the rows apart by the view passed. unbind() undoes this once, clearing the activity's fields and
 * the listeners.
 */
package com.telsario.boxrd.ui.mine.paytype;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsario.boxreader.R;

public class PayTypeActivity_ViewBinding implements Unbinder {
    private PayTypeActivity target;

    /**
     * Kept here, apart from the activity's field, so unbind() can still remove the listener after
     * that field is nulled.
     */
    private View payZfbView;

    private View payWchatView;

    private View payHuaweiView;

    @UiThread
    public PayTypeActivity_ViewBinding(final PayTypeActivity target, View source) {
        this.target = target;

        View view;
        // Throws when the id is missing from source; the quoted text names the field and method in
        // that error.
        view = Utils.findRequiredView(source, R.id.rlPayZfb, "field 'mRlPayZfb' and method 'onClick'");
        target.mRlPayZfb = Utils.castView(view, R.id.rlPayZfb, "field 'mRlPayZfb'", RelativeLayout.class);
        payZfbView = view;
        // The debouncing listener drops a click that arrives before the previous one has been
        // handled, so a quick double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rlPayWchat, "field 'mRlPayWchat' and method 'onClick'");
        target.mRlPayWchat = Utils.castView(view, R.id.rlPayWchat, "field 'mRlPayWchat'", RelativeLayout.class);
        payWchatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rlPayHuawei, "field 'mRlPayHuawei' and method 'onClick'");
        target.mRlPayHuawei = Utils.castView(view, R.id.rlPayHuawei, "field 'mRlPayHuawei'", RelativeLayout.class);
        payHuaweiView = view;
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
        PayTypeActivity target = this.target;
        // A second unbind() throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRlPayZfb = null;
        target.mRlPayWchat = null;
        target.mRlPayHuawei = null;

        payZfbView.setOnClickListener(null);
        payZfbView = null;
        payWchatView.setOnClickListener(null);
        payWchatView = null;
        payHuaweiView.setOnClickListener(null);
        payHuaweiView = null;
    }
}
