/*
 * Adds no behaviour to ViewPager; it only supplies the constructor that XML inflation calls.
 */
package com.telsario.boxrd.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The community's book pager.
 */
public class ControlScrollViewPager extends ViewPager {

    public ControlScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
