/*
 * Adds nothing to GridLayoutManager; the two-argument constructor gives a vertical grid with the
 * given number of columns.
 */
package com.telsario.boxrd.utils.manager;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * A grid that lays out all its rows (RecyclerView's auto-measure), for grids inside a scrolling page.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
