/*
 * Screen width in pixels, read once from the system resources when the class is first loaded.
 */
package com.telsario.boxrd.utils;

import android.content.res.Resources;

public class ScreenUtils {
    public static final int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
}
