/*
 * The screen-side contract presenters get: a context, a tag for the requests they send, and a
 * lifecycle owner. BaseActivity returns itself for all three.
 */
package com.telsario.boxrd.base;

import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;

/**
 * What presenters ask of their screen; BaseActivity answers it.
 */
public interface BaseView {
    Context getContext();

    /**
     * Marks the requests made for this screen.
     */
    Object getRequestTag();

    /**
     * The lifecycle that requests made for this screen belong to.
     */
    LifecycleOwner getLifecycleProvider();
}
