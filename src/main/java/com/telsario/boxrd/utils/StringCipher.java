package com.telsario.boxrd.utils;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;

/**
 * @description 字符串混淆工具类
 */
public class StringCipher {
    //混淆key
    public static String loginKey = "2015ChatReaderUserloginKey";
    /**
     * Other keys callers can pass to encryptWithKey; these fields are public and not final, so any
     * code can reassign them.
     */
    public static String passwordKey = "2015ChatReaderPassWordKey";
    public static String orderKey = "2016ChatReaderOrderKey";

    public static String encrypt(String needCodeString) {
        return encryptWithKey(needCodeString, loginKey);
    }

    public static String encryptWithKey(String needCodeString, String Key) {
        if (TextUtils.isEmpty(needCodeString) || TextUtils.isEmpty(Key))
            return "";

        //Base64编码
         needCodeString = toBase64(needCodeString);

        //异或编码
        needCodeString = xorWithKey(needCodeString, Key);

        //再Base64编码
        needCodeString = toBase64(needCodeString);

        return needCodeString;
    }

    public static String xorWithKey(String wordStr, String keyStr) {
        byte[] wordChars = wordStr.getBytes();
        byte[] keyChars = keyStr.getBytes();

        // Every key byte is applied to every word byte, so each byte ends up XORed with one value,
        // the XOR of all key bytes; key order makes no difference.
        for (int i = 0; i < wordChars.length; i++) {
            for (int j = 0; j < keyChars.length; j++) {
                wordChars[i] ^= keyChars[j];
            }
        }
        return new String(wordChars);
    }

    public static String toBase64(String codeStr) {
        byte[] codeBytes = null;
        try {
            codeBytes = codeStr.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String resultString = null;
        // If getBytes failed, codeBytes is still null and the method returns null instead of a
        // string.
        if (codeBytes != null) {
            Base64Util base64Util = new Base64Util();
            resultString = base64Util.encode(codeBytes);
        }
        return resultString;
    }
}
