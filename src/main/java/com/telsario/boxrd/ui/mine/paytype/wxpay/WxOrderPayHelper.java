/*
 * Supplies WxPayHelper with the URL and XML body of an order request; contract picks the endpoint
 * and whether contract_notify_url is sent, while appId, description, orderId and totalFee come
 * from WxPayHelper.
 */
package com.telsario.boxrd.ui.mine.paytype.wxpay;

import com.telsario.boxrd.utils.constants.UrlConstants;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * WeChat pay of an order: a single payment, or (contract) the payment that also signs the auto-renew
 * contract of a membership plan.
 */
class WxOrderPayHelper extends WxPayHelper {
    private final boolean contract;

    WxOrderPayHelper(boolean contract) {
        this.contract = contract;
    }

    @Override
    protected String getRequestUrl() {
        return "http://api.mch.weixin.qq.com/pay/" + (contract ? "contractorder" : "unifiedorder");
    }

    /** The order's fields in ASCII order of their names, then their upper-case MD5 sign. */
    @Override
    protected String buildRequestBody() {
        // A LinkedList keeps insertion order, which the sign and the XML both follow.
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        params.add(new BasicNameValuePair("appid", appId));
        params.add(new BasicNameValuePair("body", description));
        if (contract) {
            // Added here, between body and mch_id, so the names stay in ASCII order.
            params.add(new BasicNameValuePair("contract_notify_url", UrlConstants.cancelNotifyUrl));
        }
        params.add(new BasicNameValuePair("mch_id", UrlConstants.shareTitle));
        params.add(new BasicNameValuePair("nonce_str", createNonceStr()));
        params.add(new BasicNameValuePair("out_trade_no", orderId));
        params.add(new BasicNameValuePair("total_fee", totalFee));
        params.add(new BasicNameValuePair("trade_type", "APP"));
        // The sign is computed over the fields added so far and appended last, so it is not part
        // of its own input.
        params.add(new BasicNameValuePair("sign", createUpperSign(params)));
        return toXmlBody(params);
    }
}
