/*
 * Offsets each grid cell so the gaps between cells and at the outer edges are all space wide. The
 * offsets depend only on the item's position counted from startIndex and the column it falls in.
 */
package com.telsario.boxrd.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Equal spacing around the cells of a grid with spanCount columns, the outer edges included. Rows
 * before the start index (headers) get no spacing.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;
    private final int spanCount;
    private int startIndex;

    public SpaceItemDecoration(int space, int spanCount) {
        this.space = space;
        this.spanCount = spanCount;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view) - startIndex;
        if (position < 0) {
            return;
        }
        int column = position % spanCount;
        // Each column gives up the same total width, so the cells stay equally wide.
        outRect.left = space - column * space / spanCount;
        outRect.right = (column + 1) * space / spanCount;
        if (position < spanCount) {
            outRect.top = space;
        }
        outRect.bottom = space;
    }
}
