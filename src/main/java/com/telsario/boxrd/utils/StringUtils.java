/*
 * Only null, zero-length text and empty collections count as empty; a blank string, an empty map
 * or an empty array does not.
 */
package com.telsario.boxrd.utils;

import java.util.Collection;

public class StringUtils {

    /**
     * True for null, an empty string and an empty collection.
     */
    public static boolean isEmpty(Object value) {
        return value == null
                || value instanceof CharSequence && ((CharSequence) value).length() == 0
                || value instanceof Collection && ((Collection<?>) value).isEmpty();
    }
}
