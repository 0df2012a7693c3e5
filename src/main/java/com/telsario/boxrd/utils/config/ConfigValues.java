/*
 * Two switches held as the strings "true" and "false", not as booleans: WeChat on, QQ off.
 */
package com.telsario.boxrd.utils.config;

/**
 * Flavour switches for the third-party logins: "true" sends the WeChat unionId with the login and
 * uses the QQ-specific login request.
 */
public class ConfigValues {
    public static final String wechatExtraEnabled = "true";
    public static final String qqExtraEnabled = "false";
}
