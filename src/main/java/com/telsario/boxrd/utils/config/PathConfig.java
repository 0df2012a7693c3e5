/*
 * Computed once, when the class initialises, from FeatureFlags.appDir plus /book/.
 */
package com.telsario.boxrd.utils.config;

import com.telsario.boxreader.FeatureFlags;

public class PathConfig {
    /** Folder of the saved chapter texts, with a trailing slash. */
    public static final String BOOK_PATH = FeatureFlags.appDir + "/book/";
}
