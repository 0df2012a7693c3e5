/*
 * isAvailable returns true for any source other than "network", a null source included. For
 * "network" it defers to ToastUtils.checkNetwork, passing false as the second argument.
 */
package com.telsario.reader.core.helper;

import android.content.Context;

import com.telsario.boxrd.utils.ToastUtils;

/** Where the reader's chapter texts come from; "network" texts need a connection to be fetched. */
public class ContentHelper {
    private final String source;

    public ContentHelper(String source) {
        this.source = source;
    }

    public boolean isAvailable(Context context) {
        return !"network".equals(source) || ToastUtils.checkNetwork(context, false);
    }
}
