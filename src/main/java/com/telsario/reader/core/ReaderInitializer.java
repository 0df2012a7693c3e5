/*
 * Holds a single eagerly made instance. init must run before getContext, which returns null until
 * then, and init keeps the application context rather than the context passed in.
 */
package com.telsario.reader.core;

import android.content.Context;

/** Set-up of the reading module: keeps the application context. */
public class ReaderInitializer {
    private static final ReaderInitializer INSTANCE = new ReaderInitializer();
    private Context context;

    public static ReaderInitializer getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }
}
