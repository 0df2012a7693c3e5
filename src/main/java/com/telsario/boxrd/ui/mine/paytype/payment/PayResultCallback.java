package com.telsario.boxrd.ui.mine.paytype.payment;

/**
 * Alipay's answer to a payment, delivered on the paying thread (not the main thread).
 */
public interface PayResultCallback {

    /** resultStatus "9000" paid, "8000" being confirmed, anything else not paid. */
    void onResult(String resultStatus, String memo);
}
