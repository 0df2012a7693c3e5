/*
 * A fixed table of user-facing messages keyed by code, filled once when the class loads.
 * RequestInterceptor falls back to it when the server sends no retMsg.
 */
package com.telsario.boxrd.exception;

import java.util.HashMap;
import java.util.Map;

/**
 * Messages for the error codes the app knows.
 */
public class ErrorCodes {
    public static final Map<String, String> codes = new HashMap<>();

    static {
        codes.put("0", "请求失败");
        codes.put("9999", "网络连接失败，请检查网络");
        codes.put("10360", "书籍不存在");
        codes.put("10392", "该书已下架");
        codes.put("11040", "获取书籍信息失败，请稍后重试");
    }
}
