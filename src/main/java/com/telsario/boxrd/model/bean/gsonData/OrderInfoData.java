/*
 * Holds the server's order id and creation time, both as strings, inside payOrderInfo.
 */
package com.telsario.boxrd.model.bean.gsonData;

/**
 * Answer to an order request.
 */
public class OrderInfoData {
    private PayOrderInfo payOrderInfo;

    public PayOrderInfo getPayOrderInfo() {
        return payOrderInfo;
    }

    public static class PayOrderInfo {
        public String orderId;
        /** "yyyy-MM-dd HH:mm:ss". */
        public String addTime;
    }
}
