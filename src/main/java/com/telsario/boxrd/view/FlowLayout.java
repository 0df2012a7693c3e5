/*
 * Wraps children into rows like words: onMeasure and onLayout both call place with the same width,
 * so the measured height and the final positions come from one calculation. Every child must carry
 * MarginLayoutParams, or the cast fails.
 */
package com.telsario.boxrd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.telsario.boxrd.utils.ToastUtils;

/**
 * Lays its children (added with MarginLayoutParams) out left to right, in as many lines as they need.
 */
public class FlowLayout extends ViewGroup {
    private final int lineGap;

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        lineGap = ToastUtils.dp2px(context, 8);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Width is always the spec's size, even for wrap_content; only the height follows the
        // content, limited by resolveSize.
        setMeasuredDimension(width, resolveSize(place(width, false), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        place(r - l, true);
    }

    /** Puts the children in lines within width (laying them out if layout); answers the height used. */
    private int place(int width, boolean layout) {
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = lp.leftMargin + child.getMeasuredWidth() + lp.rightMargin;
            // Given 300px and three 120px children, the third would end at 360, so it opens a new
            // row; the x check lets a child wider than the row start one without leaving an empty
            // row before it.
            if (x + w > width - getPaddingRight() && x > getPaddingLeft()) {
                x = getPaddingLeft();
                y += lineHeight + lineGap;
                lineHeight = 0;
            }
            if (layout) {
                child.layout(x + lp.leftMargin, y + lp.topMargin, x + lp.leftMargin + child.getMeasuredWidth(), y + lp.topMargin + child.getMeasuredHeight());
            }
            x += w;
            lineHeight = Math.max(lineHeight, lp.topMargin + child.getMeasuredHeight() + lp.bottomMargin);
        }
        return y + lineHeight + getPaddingBottom();
    }
}
