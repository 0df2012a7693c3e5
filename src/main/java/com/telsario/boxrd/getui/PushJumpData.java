/*
 * Static holders for one pending push jump; type stays 0, which is no destination, until a message
 * sets it.
 */
package com.telsario.boxrd.getui;

/**
 * Where the last push message asks to go (set by GetuiIntentService, read and reset by MainActivity.onResume):
 * type 2 = book detail, 3 = reader, 4 = community.
 */
public class PushJumpData {
    public static int type;
    public static String bookId = "";
    public static String authorId = "";
}
