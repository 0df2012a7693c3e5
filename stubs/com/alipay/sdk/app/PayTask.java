// Stands in for the Alipay SDK's PayTask (com.alipay.sdk.app): Alipay's billing is not reached from here, so
// every payment answers unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    /**
     * The activity is ignored, whereas Alipay's PayTask uses it to show its cashier.
     */
    public PayTask(Activity activity) {
    }

    /** Alipay's answer to the order: not paid ("6001", the user left the cashier). */
    public synchronized Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", "6001");
        result.put("memo", "用户中途取消");
        result.put("result", "");
        return result;
    }
}
