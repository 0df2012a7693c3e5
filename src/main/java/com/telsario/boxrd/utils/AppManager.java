/*
 * Four process-wide, string-keyed caches and one current object, all static and shared; they are
 * plain HashMaps with no locking, and nothing here clears them.
 */
package com.telsario.boxrd.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * App-wide in-memory caches.
 */
public class AppManager {
    public static final Map<String, Object> userCache = new HashMap<>();
    public static final Map<String, Object> sessionCache = new HashMap<>();
    public static final Map<String, Object> chapterCache = new HashMap<>();
    public static final Map<String, Object> contentCache = new HashMap<>();
    public static Object current;
}
