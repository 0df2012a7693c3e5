/*
 * Three fixed plan labels, kept here so every payment sends identical text for each plan.
 */
package com.telsario.boxrd.utils;

/**
 * Goods descriptions sent with a membership payment, by plan.
 */
public class VipProductKeys {
    public static final String YEARLY = "年度会员";
    public static final String QUARTERLY = "季度会员";
    public static final String MONTHLY = "月度会员";
}
