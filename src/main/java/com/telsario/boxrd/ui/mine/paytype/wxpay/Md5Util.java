/*
 * Wraps HashUtils.hash for byte input: the bytes are decoded as UTF-8 first, so malformed
 * sequences are replaced rather than hashed as they are.
 */
package com.telsario.boxrd.ui.mine.paytype.wxpay;

import com.telsario.boxrd.utils.HashUtils;

import java.nio.charset.Charset;

/**
 * MD5 for the WeChat pay signatures.
 */
public class Md5Util {

    /** MD5 of UTF-8 bytes as 32 lower-case hex digits (HashUtils.hash). */
    public static String md5(byte[] data) {
        return HashUtils.hash(new String(data, Charset.forName("UTF-8")));
    }
}
