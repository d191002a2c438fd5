/*
 * Helpers that build and sign payment parameters. buildUnifiedOrderXml signs the order fields and
 * renders them as flat XML for the prepay call. parseXmlResponse turns the reply back into a
 * tag-to-text map. buildWxPayRequest takes prepay_id from that map and fills and signs the client
 * request. The signers do not sort: they join name=value pairs with & in list order, append
 * key=apiKey and upper-case the digest, so the order in which parameters are added is the order
 * that is signed.
 */
package com.valvalio.ech.woxin.ui.activity.alipay;

import android.util.Xml;

import com.valvalio.ech.woxin.utils.LogUtils2;
import com.valvalio.ech.woxin.wxapi.util.WxSigner;
import com.f.a.b.f.a;

import java.io.StringReader;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;

/**
 * 微信及支付宝支付参数的工具方法
 */
public class WxPayUtils {

    /**
     * 根据预下单结果构造微信支付请求并签名
     */
    public static a buildWxPayRequest(StringBuffer log,String appid, String mchId,Map resultunifiedorder,String apiKey) {
        // Fields are set straight from the arguments. If prepay_id is missing from the map, the
        // word null is signed, so WxPrepayTask checks for it before calling.
        a req = new a();
        req.c = appid;
        req.d = mchId;
        req.e = (String)resultunifiedorder.get("prepay_id");
        req.h = "Sign=WXPay";
        req.f = generateNonceStr();
        // Timestamp in whole seconds by integer division, e.g. 1700000000123 ms becomes
        // "1700000000".
        req.g = String.valueOf(System.currentTimeMillis() / 1000L);
        // The six pairs are added in ascending name order, and that order is what gets signed.
        List signParams = new LinkedList();
        signParams.add(new BasicNameValuePair("appid", req.c));
        signParams.add(new BasicNameValuePair("noncestr", req.f));
        signParams.add(new BasicNameValuePair("package", req.h));
        signParams.add(new BasicNameValuePair("partnerid", req.d));
        signParams.add(new BasicNameValuePair("prepayid", req.e));
        signParams.add(new BasicNameValuePair("timestamp", req.g));
        // Also writes the exact pre-digest string into log; the resulting sign is appended after
        // it.
        req.i = signPayParamsWithLog(signParams,apiKey,log);
        log.append("sign\n" + req.i + "\n\n");
        return req;
    }
    /**
     * Fixed sign_type fragment in the same quoted key="value" style that buildAlipayOrderInfo
     * uses.
     */
    public static String getSignType() {
        return "sign_type=\"RSA\"";
    }

    /**
     * Returns null when anything inside the try throws, because the exception is caught and
     * dropped.
     */
    public static String buildUnifiedOrderXml(String oathId, String mchId,String noticeUrl,String orderNo,String feeF,String apiKey,String body){
        String entity = null;
        try {
            // A fresh nonce on each call, so two bodies for the same order never sign the same
            // string.
            String nonceStr = generateNonceStr();
            List packageParams = new LinkedList();
            packageParams.add(new BasicNameValuePair("appid", oathId));
            packageParams.add(new BasicNameValuePair("body", body));
            packageParams.add(new BasicNameValuePair("mch_id", mchId));
            packageParams.add(new BasicNameValuePair("nonce_str",nonceStr));
            packageParams.add(new BasicNameValuePair("notify_url", noticeUrl));
            packageParams.add(new BasicNameValuePair("out_trade_no", orderNo));
            packageParams.add(new BasicNameValuePair("spbill_create_ip", "127.0.0.1"));
            // total_fee is sent exactly as the given string, so the caller decides its unit and
            // format.
            packageParams.add(new BasicNameValuePair("total_fee",
                    ""+ feeF));
            packageParams.add(new BasicNameValuePair("trade_type", "APP"));
            SimpleDateFormat tt = new SimpleDateFormat("yyyyMMddHHmmss");

            // Signed before the sign pair is added, so the signature covers the nine fields above
            // but not itself.
            String sign = signPayParams(packageParams,apiKey);
            packageParams.add(new BasicNameValuePair("sign", sign));
            String time = toXmlString(packageParams);
            System.out.println("time=="+time);
            // Encodes with the platform default charset and decodes the bytes as ISO-8859-1, so
            // each byte becomes one char. UTF-8 bytes of a non-ASCII body come back unchanged only
            // if this string is later encoded as ISO-8859-1.
            entity = new String(time.toString().getBytes(), "ISO8859-1");
        } catch (Exception e) {

        }
        return entity;
    }
    /**
     * create the order info. 创建订单信息
     * 
     */
    public static String buildAlipayOrderInfo(String partner, String seller, String outTradeNo, String subject, String price,
            String notifyURL, String pack, String body) {
        // Each value is wrapped in double quotes with no escaping, so values must not contain a
        // quote or &. For example, partner P gives partner="P".
        String orderInfo = "partner=" + "\"" + partner + "\"";
        orderInfo += "&seller_id=" + "\"" + seller + "\"";
        orderInfo += "&out_trade_no=" + "\"" + outTradeNo + "\"";
        orderInfo += "&subject=" + "\"" + subject + "\"";
        orderInfo += "&body=" + "\"" + body + "\"";
        orderInfo += "&total_fee=" + "\"" + price + "\"";
        orderInfo += "&notify_url=" + "\"" + notifyURL + "\"";

        // 接口名称， 固定值
        orderInfo += "&service=\"mobile.securitypay.pay\"";
        // 支付类型， 固定值
        orderInfo += "&payment_type=\"1\"";
        orderInfo += "&_input_charset=\"utf-8\"";
        // 设置未付款交易的超时时间 
        orderInfo += "&it_b_pay=\"30m\"";

        orderInfo += "&return_url=\"m.alipay.com\"";
        return orderInfo;
    }
    /**
     * Writes each pair as <name>value</name> inside one <xml> root, in list order, with no
     * escaping or CDATA. For example, [(appid, x)] gives <xml><appid>x</appid></xml>.
     */
    private static String toXmlString(List params) {
        StringBuilder sb = new StringBuilder();
        sb.append("<xml>");
        for (int i = 0; i < params.size(); i++) {
                sb.append("<"+((NameValuePair)params.get(i)).getName()+">");
                sb.append(((NameValuePair)params.get(i)).getValue());
                sb.append("</"+((NameValuePair)params.get(i)).getName()+">");
        }
        sb.append("</xml>");
        return sb.toString();
    }
    /**
     * Builds name=value& for each pair in list order, appends key=apiKey, digests the
     * default-charset bytes with WxSigner and upper-cases the result. For example, [(a,1),(b,2)]
     * with key K signs "a=1&b=2&key=K".
     */
    private static String signPayParams(List params,String apiKey) {
        StringBuilder sb = new StringBuilder();
        int i = 0;
        for (; i < params.size(); i++) {
            sb.append(((NameValuePair)params.get(i)).getName());
            sb.append('=');
            sb.append(((NameValuePair)params.get(i)).getValue());
            sb.append('&');
        }
        sb.append("key=");
        sb.append(apiKey);
        String sign = WxSigner.digest(sb.toString().getBytes()).toUpperCase();
        return sign;
    }
    /**
     * Builds the same string and digest as signPayParams, and also appends the full pre-digest
     * string to sb1.
     */
    private static String signPayParamsWithLog(List params,String apiKey ,StringBuffer sb1) {
        StringBuilder sb = new StringBuilder();
        int i = 0;
        for (; i < params.size(); i++) {
            sb.append(((NameValuePair)params.get(i)).getName());
            sb.append('=');
            sb.append(((NameValuePair)params.get(i)).getValue());
            sb.append('&');
        }
        sb.append("key=");
        sb.append(apiKey);
        sb1.append("sign str\n" + sb.toString() + "\n\n");
        String sign = WxSigner.digest(sb.toString().getBytes()).toUpperCase();

        return sign;
    }
    /**
     * Flattens the reply into a map from each non-root tag name to its text. A repeated tag keeps
     * its last value. An element with child elements makes nextText throw, and any exception is
     * logged and turns the whole result into null.
     */
    public static Map parseXmlResponse(String content) {
        Map xml;
        try {
            xml = new HashMap();
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(content));
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                String name = parser.getName();
                switch (event) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    // The root element has child elements and would make nextText throw, so it is
                    // skipped.
                    if (!"xml".equals(name)) {
                        // nextText leaves the parser on this element's end tag, so the next()
                        // below moves past it.
                        xml.put(name, parser.nextText());
                    }
                    break;
                case XmlPullParser.END_TAG:
                    break;
                }
                event = parser.next();
            }
        } catch (Exception exception) {
            LogUtils2.debug("wxpay",exception.toString());
            xml = null;
        }
        return xml;
    }
    /**
     * Digests 16 fresh random bytes with WxSigner, so each call gives a new nonce in whatever text
     * form that digest returns.
     */
    private static String generateNonceStr() {
        SecureRandom random = new SecureRandom();
        byte[] seed = new byte[16];
        random.nextBytes(seed);
        return WxSigner.digest(seed);
    }
}
