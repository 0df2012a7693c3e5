/*
 * Toggles between three lines and unlimited lines on each tap and tells an optional listener which
 * way it went; getTextLineCount measures the whole text so a caller can compare it with
 * getMaxLinesOnShrink. The view is its own click listener, so calling setOnClickListener from
 * outside stops the toggling.
 */
package com.telsario.boxrd.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.AttributeSet;
import android.view.View;

/**
 * A text that shows its first lines and expands to all of them on a tap (and shrinks on the next).
 */
public class ExpandableTextView extends AppCompatTextView implements View.OnClickListener {
    public static final int STATE_SHRINK = 0;
    public static final int STATE_EXPAND = 1;
    private static final int MAX_LINES_ON_SHRINK = 3;

    /**
     * Starts shrunk, matching the three-line limit the constructor applies.
     */
    private int expandState = STATE_SHRINK;
    private ExpandStateListener expandListener;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxLines(MAX_LINES_ON_SHRINK);
        setOnClickListener(this);
    }

    public void setExpandListener(ExpandStateListener listener) {
        expandListener = listener;
    }

    @Override
    public void onClick(View v) {
        expandState = expandState == STATE_SHRINK ? STATE_EXPAND : STATE_SHRINK;
        // The line limit changes before the listener runs, so listeners see the new state already
        // applied.
        setMaxLines(expandState == STATE_EXPAND ? Integer.MAX_VALUE : MAX_LINES_ON_SHRINK);
        if (expandListener != null) {
            if (expandState == STATE_EXPAND) {
                expandListener.onExpand(this);
            } else {
                expandListener.onShrink(this);
            }
        }
    }

    /** The lines the whole text takes at the view's width (0 before the view is laid out). */
    public int getTextLineCount() {
        // Measures against the text area, not the whole view, by removing compound padding; e.g. a
        // view 300px wide with 16px on each side lays the text out in 268px.
        int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        return width <= 0 ? 0 : new StaticLayout(getText(), getPaint(), width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), false).getLineCount();
    }

    public int getMaxLinesOnShrink() {
        return MAX_LINES_ON_SHRINK;
    }

    /** STATE_SHRINK or STATE_EXPAND. */
    public int getExpandState() {
        return expandState;
    }

    public interface ExpandStateListener {
        void onExpand(ExpandableTextView view);

        void onShrink(ExpandableTextView view);
    }
}
