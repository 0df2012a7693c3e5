/*
 * Runs a WeChat payment in two steps. First a background task posts a request body built by the
 * subclass to a URL chosen by the subclass and parses the XML reply into a map. Then a signed
 * PayReq carrying the returned prepay_id is sent to the WeChat app. Instances are cached per key
 * in a static map, so callers with the same key share one helper, including its order fields and
 * activity. init(activity) must run before startPay, because the later steps use the wxApi and
 * payReq it creates, and startPay must run before signing, because it creates signLog.
 */
package com.telsario.boxrd.ui.mine.paytype.wxpay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.util.Xml;

import com.telsario.boxrd.utils.ToastUtils;
import com.telsario.boxrd.utils.constants.UrlConstants;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.StringReader;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;

/**
 * 向服务器请求预支付订单，再调用微信sdk支付
 */

public abstract class WxPayHelper {

    // 商品描述
    protected String description;
    // 商品价格
    protected String totalFee = "";
    // 订单号
    protected String orderId = "";

    private IWXAPI wxApi = null;
    private PayReq payReq;

    protected String appId = "";
    private String appSecret = "";

    protected Activity activity;

    private Map<String, String> prepayResult;

    /**
     * Keyed by the int passed to getInstance; every key other than 2 gets a helper built with
     * false.
     */
    private static final Map<Integer, WxPayHelper> instances = new HashMap<Integer, WxPayHelper>();

    /**
     * The helper for key 1 (a single payment) or 2 (an auto-renew plan); one instance per key.
     */
    public static synchronized WxPayHelper getInstance(int key) {
        WxPayHelper helper = instances.get(key);
        if (helper == null) {
            helper = new WxOrderPayHelper(key == 2);
            instances.put(key, helper);
        }
        return helper;
    }

    public void init(Activity activity) {
        // The two literals differ, so the first branch never runs and the app id and secret always
        // come from UrlConstants.
        if ("beyond".equals("queer")) {
            appId = "YOUR_WECHAT_APP_ID";
            appSecret = "YOUR_WECHAT_APP_SECRET";
        } else {
            appId = UrlConstants.wechatAppId;
            appSecret = UrlConstants.wechatAppSecret;
        }

        this.activity = activity;
        wxApi = WXAPIFactory.createWXAPI(activity, null);
        wxApi.registerApp(appId);
        payReq = new PayReq();
    }

    public void startPay(String orderId, int totalFee, String description) {
        if (!wxApi.isWXAppInstalled()) {
            ToastUtils.show(activity, "微信未安装！");
            return;
        }
        // signLog is replaced for each payment, so the sign and prepay entries it collects belong
        // to this order only.
        signLog = new StringBuffer();

        // The fee is stored as text (990 becomes "990"); subclasses read these protected fields
        // when they build the request body.
        this.totalFee = totalFee + "";
        this.orderId = orderId;
        this.description = description;

        // The network call runs off the main thread; the payment continues in onPostExecute on the
        // main thread.
        new PrepayTask().execute();
    }

    private String prepayId = null;

    /**
     * 生成支付请求，并输出日志
     */
    private void buildPayRequest() {
        // Fills the request from the parsed prepay reply; the partner id comes from
        // UrlConstants.shareTitle and the package value is the fixed text "Sign=WXPay".
        payReq.appId = appId;
        payReq.partnerId = UrlConstants.shareTitle;
        payReq.prepayId = prepayResult.get("prepay_id");
        payReq.packageValue = "Sign=WXPay";
        payReq.nonceStr = createNonceStr();
        payReq.timeStamp = String.valueOf(currentTimeSeconds());

        // sign() does not sort, so these pairs are added here in ascending name order (appid,
        // noncestr, package, partnerid, prepayid, timestamp) and are signed in exactly that order.
        List<NameValuePair> signParams = new LinkedList<NameValuePair>();
        signParams.add(new BasicNameValuePair("appid", payReq.appId));
        signParams.add(new BasicNameValuePair("noncestr", payReq.nonceStr));
        signParams.add(new BasicNameValuePair("package", payReq.packageValue));
        signParams.add(new BasicNameValuePair("partnerid", payReq.partnerId));
        signParams.add(new BasicNameValuePair("prepayid", payReq.prepayId));
        signParams.add(new BasicNameValuePair("timestamp", payReq.timeStamp));

        payReq.sign = sign(signParams);
        signLog.append("sign\n" + payReq.sign + "\n\n");

        Log.e("orion", signParams.toString());
    }


    private StringBuffer signLog;

    /**
     * Joins the pairs as name=value& in list order, appends key= followed by
     * UrlConstants.shareUrl, and hashes the bytes with Md5Util. For example, pairs a=1 and b=2
     * give the input a=1&b=2&key=K, where K is that constant.
     */
    private String sign(List<NameValuePair> signParams) {
        StringBuilder builder = new StringBuilder();

        int i = 0;
        for (; i < signParams.size(); i++) {
            builder.append(signParams.get(i).getName());
            builder.append('=');
            builder.append(signParams.get(i).getValue());
            builder.append('&');
        }
        builder.append("key=");
        builder.append(UrlConstants.shareUrl);

        signLog.append("sign str\n" + builder.toString() + "\n\n");
        String appSign = Md5Util.md5(builder.toString().getBytes());

        Log.e("orion", appSign);
        return appSign;
    }


    /**
     * 生成签名
     */
    public String createUpperSign(List<NameValuePair> signParams) {
        StringBuilder builder = new StringBuilder();

        int i = 0;
        for (; i < signParams.size(); i++) {
            builder.append(signParams.get(i).getName());
            builder.append('=');
            builder.append(signParams.get(i).getValue());
            builder.append('&');
        }
        builder.append("key=");
        builder.append(UrlConstants.shareUrl);
        String appSign = Md5Util.md5(builder.toString().getBytes()).toUpperCase();

        Log.e("orion", appSign);
        return appSign;
    }

    protected abstract String getRequestUrl();

    protected abstract String buildRequestBody();

    /**
     * Hashes the decimal text of a random integer from 0 to 9999; for example, 42 is hashed as the
     * bytes of "42".
     */
    protected String createNonceStr() {
        Random random = new Random();
        return Md5Util.md5(String.valueOf(random.nextInt(10000)).getBytes());
    }

    /**
     * Whole seconds, truncated: 12,345,678 ms gives 12,345.
     */
    private long currentTimeSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * Wraps each pair as an element named after the pair, in list order, inside one xml root:
     * (a,1),(b,2) gives <xml><a>1</a><b>2</b></xml>.
     */
    protected String toXmlBody(List<NameValuePair> params) {
        StringBuilder builder = new StringBuilder();
        builder.append("<xml>");
        int i = 0;
        for (; i < params.size(); i++) {
            builder.append("<" + params.get(i).getName() + ">");
            builder.append(params.get(i).getValue());
            builder.append("</" + params.get(i).getName() + ">");
        }
        builder.append("</xml>");

        Log.e("orion", builder.toString());
        return builder.toString();
    }

    private class PrepayTask extends AsyncTask<Void, Void, Map<String, String>> {

        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(activity, "提示", "正在获取预支付订单...");
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        /**
         * Runs on the main thread after the request; the progress dialog is closed first, so it
         * goes away both on success and on a failed parse.
         */
        protected void handlePrepayResult(Map<String, String> result) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // 响应解析失败时不发起支付
            if (result == null) {
                return;
            }

            prepayId = result.get("prepay_id");
            signLog.append("prepay_id\n" + prepayId + "\n\n");
            // Must be stored before buildPayRequest runs, because that method reads prepay_id from
            // this map.
            prepayResult = result;
            buildPayRequest();
            wxApi.registerApp(appId);
            wxApi.sendReq(payReq);

        }

        @Override
        protected Map<String, String> doInBackground(Void... voids) {
            String body = buildRequestBody();
            String url = getRequestUrl();
            Log.e("orion", url);
            byte[] xml = HttpHelper.post(body, url);
            String result = new String(xml);
            Log.e("orion", result);
            return parseXml(result);
        }

        @Override
        protected void onPostExecute(Map<String, String> result) {
            handlePrepayResult(result);
        }

    }

    /**
     * Stores the text of each element under its tag name and skips the root element named xml; a
     * repeated tag keeps its last value. For example, <xml><prepay_id>p1</prepay_id></xml> gives
     * {prepay_id=p1}. Any exception, including one from nextText when an element has child
     * elements, is logged and makes the result null, which handlePrepayResult treats as no
     * payment.
     */
    public Map<String, String> parseXml(String content) {
        try {
            Map<String, String> xml = new HashMap<String, String>();
            XmlPullParser parser = Xml.newPullParser();

            parser.setInput(new StringReader(content));
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {

                String nodeName = parser.getName();
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:

                        if (!"xml".equals(nodeName)) {
                            xml.put(nodeName, parser.nextText());
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                event = parser.next();
            }
            return xml;
        } catch (Exception e) {
            Log.e("orion", e.toString());
        }
        return null;
    }


}
