/*
 * Shows a recharge order that may cover several phone numbers and pays it through the WeChat Pay
 * app flow. onCreate inflates views, binds the two buttons and reads comma-separated number and
 * amount lists from the intent, building one row per number and a running total. Confirming starts
 * PrepayTask, which uses buildUnifiedOrder for the signed XML order and parseXml for the reply. It
 * then calls buildPayRequest and registerWxApi. A receiver registered in readIntentData is
 * unregistered in onDestroy, and outside service hours the confirm button is disabled.
 */
package com.valvalio.ech.woxin.ui.activity.alipay;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Xml;
import android.view.View;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.activity.alipay.adapter.VoucherOrderAdapter;
import com.valvalio.ech.woxin.ui.activity.alipay.util.FieldCodec;
import com.valvalio.ech.woxin.ui.activity.alipay.view.VoucherOrderListView;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;
import com.valvalio.ech.woxin.utils.DialogUtils;
import com.valvalio.ech.woxin.utils.LogUtils2;
import com.valvalio.ech.woxin.utils.ServiceHoursUtil;
import com.valvalio.ech.woxin.wxapi.util.WxSigner;
import com.f.a.b.f.a;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.security.SecureRandom;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;

/**
 * <p> 充值确认界面.
 */
public class VoucherOrderWxActivity extends BaseActivity implements View.OnClickListener {

    private TextView moneyText;
    private String phone;
    private String moneyOrc;
    private String moneySrc;
    private String orderNo;
    private TextView confirmButton;
    private TextView closeButton;
    private String payType;
    private String money;
    private String rewardMoney;
    private double totalMoney;
    /**
     * Created in readIntentData and filled by buildPayRequest; both must run before registerWxApi
     * uses it.
     */
    a prepayInfo;
    /**
     * Collects the signed string, the signature and the prepay id; it stays null unless
     * readIntentData found extras.
     */
    StringBuffer logBuffer;
    Dialog dialog;
    private BroadcastReceiver payResultReceiver = new WxPaySuccessReceiver(this);
    TitleWidget titleWidget;

    /** 订单列表 */
    private VoucherOrderListView listView;
    private VoucherOrderAdapter adapter;

    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;

    private ArrayList voucherList = new ArrayList();
    private List itemList = new ArrayList();

    private String appId;
    private String mchId;
    private String apiKey;
    private String notifyUrl;

    final com.f.a.b.g.a wxApi = com.f.a.b.g.c.a(this, null);

    /**
     * Truncates rather than rounds, by cutting the decimal text to two digits: 12.349 gives 12.34,
     * and 5.0 stays 5.0.
     */
    private double shortenToTwoDigits(double s) {
        String n = s + "";
        if (n.contains(".")) {
            String n_qian = n.split("\\.")[0];
            String n_hou = n.split("\\.")[1];
            if (n_hou.length() > 2) {
                n_hou = n_hou.substring(0, 2);
            }
            n = n_qian + "." + n_hou;
        }
        return Double.parseDouble(n);
    }

    /**
     * Wraps each pair as an element named after its key, in list order, inside one xml root:
     * appid=x gives <xml><appid>x</appid></xml>.
     */
    private String toXml(List<NameValuePair> params) {
        StringBuilder sb = new StringBuilder();
        sb.append("<xml>");
        for (int i = 0; i < params.size(); i++) {
            sb.append("<" + params.get(i).getName() + ">");

            sb.append(params.get(i).getValue());
            sb.append("</" + params.get(i).getName() + ">");
        }
        sb.append("</xml>");


        return sb.toString();
    }

    private void initViews() {
        setContentView(R.layout.voucher_order_wx);
        titleWidget = (TitleWidget) findViewById(R.id.voucher_order_title);
        titleWidget.setTitleButtonEvents(new WxTitleListener(this));
        confirmButton = (TextView) findViewById(R.id.order_commit_button);
        closeButton = (TextView) findViewById(R.id.order_close_button);
        moneyText = (TextView) findViewById(R.id.recharge_money);
        listView = (VoucherOrderListView) findViewById(R.id.order_listview);
    }

    /**
     * Joins name=value& for each pair in list order, appends key=apiKey, digests the string and
     * upper-cases the result. For example, this gives appid=A&mch_id=M&key=K. List order is the
     * signed order, and both callers add names in ascending order.
     */
    private String signParams(List<NameValuePair> params) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < params.size(); i++) {
            sb.append(params.get(i).getName());
            sb.append('=');
            sb.append(params.get(i).getValue());
            sb.append('&');
        }
        sb.append("key=");
        sb.append(apiKey);


        String p = sb.toString();
        return WxSigner.digest(p.getBytes()).toUpperCase();
    }

    private void bindListeners() {
        confirmButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    /**
     * Same string and digest as signParams, but it first appends the exact signed string to
     * logBuffer, which must be non-null.
     */
    private String signParamsWithLog(List<NameValuePair> params) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < params.size(); i++) {
            sb.append(params.get(i).getName());
            sb.append('=');
            sb.append(params.get(i).getValue());
            sb.append('&');
        }
        sb.append("key=");
        sb.append(apiKey);
        logBuffer.append("sign str\n" + sb.toString() + "\n\n");
        String p = sb.toString();
        return WxSigner.digest(p.getBytes()).toUpperCase();
    }

    /**
     * 读取从上个页面中传递进来的数据（例如：充值金额，充值手机）
     */
    private void readIntentData() {

        // Registered before the extras are checked, so the unregister in onDestroy always has a
        // matching registration.
        IntentFilter filter = new IntentFilter("com.ynmcc.alipay.Order");
        registerReceiver(payResultReceiver, filter);

        Bundle intent_bundle = this.getIntent().getExtras();

        if (intent_bundle != null) {
            phone = intent_bundle.getString("phone");
            moneyOrc = intent_bundle.getString("moneyOrc");
            moneySrc = intent_bundle.getString("moneySrc");
            orderNo = intent_bundle.getString("orderNo");
            payType = intent_bundle.getString("payType");
            notifyUrl = intent_bundle.getString("url");
            // These values are decoded once here, and apiKey is later appended to every signature
            // string.
            mchId = FieldCodec.decode(intent_bundle.getString("mchId"));
            appId = FieldCodec.decode(intent_bundle.getString("appId"));
            apiKey = FieldCodec.decode(intent_bundle.getString("apiKey"));

            money = intent_bundle.getString("money");
            rewardMoney = intent_bundle.getString("rewardMoney");
            totalMoney = 0;

            prepayInfo = new a();
            logBuffer = new StringBuffer();

            wxApi.a(appId);
            // moneySrc, moneyOrc, money and rewardMoney are parallel comma-separated lists indexed
            // by the entries of phone, so each needs at least as many entries as phone.
            if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(moneySrc) && !TextUtils.isEmpty(moneyOrc)) {
                for (int i = 0; i < phone.split(",").length; i++) {
                    Map map = new HashMap();
                    map.put("phone", phone.split(",")[i]);
                    // moneySrc entry 4950 gives scaleMoney 49.5元. realMoney casts to int before
                    // dividing, so 5050 gives 50.
                    map.put("scaleMoney", (Double.parseDouble(moneySrc.split(",")[i].replaceAll("元", "")) / 100) + "元");
                    map.put("realMoney", (int) Double.parseDouble(moneyOrc.split(",")[i].replaceAll("元", "")) / 100 + "");
                    totalMoney += (Double.parseDouble(moneySrc.split(",")[i].replaceAll("元", "")) / 100);
                    // Rounds the running total to two decimals after each addition, so 0.1 plus
                    // 0.2 is kept as 0.3 rather than 0.30000000000000004.
                    totalMoney = Math.round(totalMoney * 100) / 100.0;
                    map.put("money", (int) Double.parseDouble(money.split(",")[i]) + "");

                    int zhi1 = (int) Double.parseDouble(moneySrc.split(",")[i]);
                    double zhi2 = Double.parseDouble(money.split(",")[i]);
                    // Integer quotient of moneySrc over money: 4950 and 50 give 99, shown as
                    // 充值99折.
                    int zhi = (int) (zhi1 / zhi2);
                    map.put("zhekou", "充值" + zhi + "折");
                    // rewardMoney is divided by 100 and truncated. 1000 with money 50 gives
                    // 充50送10元, and a result of 0 leaves song empty.
                    int song = (int) (Double.parseDouble(rewardMoney.split(",")[i]) / 100);
                    if (song != 0) {
                        map.put("song", "充" + (int) Double.parseDouble(money.split(",")[i]) + "送" + song + "元");
                    } else {
                        map.put("song", "");
                    }
                    itemList.add(map);
                }
            }
            adapter = new VoucherOrderAdapter(itemList, payType, this);
            listView.setAdapter(adapter);
            // The total is shown only when an order number arrived, truncated to two decimals.
            if (orderNo != null) {
                moneyText.setText(Html.fromHtml("<font color=\"#e40177\">" + shortenToTwoDigits(totalMoney) + "</font><font color=\"#333232\">元</font>"));
            }
        }

        prefs = getSharedPreferences("voucher_info", MODE_PRIVATE);
        prefsEditor = prefs.edit();
    }

    private void requestPrepay() {
        new PrepayTask(this).execute();
    }

    /**
     * Adds the order fields in name order, signs them, then appends sign last so it is not part of
     * its own input. The XML is then re-decoded as ISO-8859-1 from its default-charset bytes, and
     * any exception gives null.
     */
    String buildUnifiedOrder() {
        String p = null;
        try {
            String entity = null;
            String nonceStr = createNonceStr();

            List<NameValuePair> packageParams = new LinkedList<NameValuePair>();
            packageParams.add(new BasicNameValuePair("appid", appId));
            packageParams.add(new BasicNameValuePair("body", "充值" + money + "元话费(" + phone + ")"));
            packageParams.add(new BasicNameValuePair("mch_id", mchId));
            packageParams.add(new BasicNameValuePair("nonce_str", nonceStr));
            packageParams.add(new BasicNameValuePair("notify_url", notifyUrl));
            packageParams.add(new BasicNameValuePair("out_trade_no", orderNo));
            packageParams.add(new BasicNameValuePair("spbill_create_ip", "127.0.0.1"));
            // total_fee is the total in hundredths as an integer. Math.round keeps 0.29 at 29,
            // where a plain cast of 0.29 * 100 (28.999999999999996) would give 28.
            int p0 = (int) Math.round(totalMoney * 100);
            packageParams.add(new BasicNameValuePair("total_fee", p0 + ""));
            packageParams.add(new BasicNameValuePair("trade_type", "APP"));

            String sign = signParams(packageParams);
            packageParams.add(new BasicNameValuePair("sign", sign));
            entity = toXml(packageParams);
            byte[] buf = entity.toString().getBytes();
            p = new String(buf, "ISO8859-1");
        } catch (Exception e) {
        }
        return p;
    }

    /**
     * 注册微信接口并提交支付请求
     */
    final void registerWxApi() {
        // Exceptions from these calls are caught here, so PrepayTask still goes on to hide the
        // loading dialog.
        wxApi.a(appId);
        try {
            wxApi.a(prepayInfo);
        } catch (Exception e) {
        }
    }

    private String createNonceStr() {
        // A digest of 16 fresh random bytes, so each call gives a new nonce.
        byte[] seed = new byte[16];
        new SecureRandom().nextBytes(seed);
        return WxSigner.digest(seed);
    }

    /**
     * Reads prepay_id from prepayResult, so PrepayTask must set that first. The six fields are
     * then signed in name order, with a new nonce and a timestamp in seconds.
     */
    final void buildPayRequest() {
        prepayInfo.c = appId;
        prepayInfo.d = mchId;
        prepayInfo.e = (String) prepayResult.get("prepay_id");
        prepayInfo.h = "Sign=WXPay";
        prepayInfo.f = createNonceStr();
        prepayInfo.g = String.valueOf(createTimestamp());
        List<NameValuePair> signParams = new LinkedList<NameValuePair>();
        signParams.add(new BasicNameValuePair("appid", prepayInfo.c));
        signParams.add(new BasicNameValuePair("noncestr", prepayInfo.f));
        signParams.add(new BasicNameValuePair("package", prepayInfo.h));
        signParams.add(new BasicNameValuePair("partnerid", prepayInfo.d));
        signParams.add(new BasicNameValuePair("prepayid", prepayInfo.e));
        signParams.add(new BasicNameValuePair("timestamp", prepayInfo.g));

        prepayInfo.i = signParamsWithLog(signParams);
        logBuffer.append("sign\n" + prepayInfo.i + "\n\n");
    }

    private long createTimestamp() {
        // Seconds rather than milliseconds: 12,345 ms gives 12.
        return System.currentTimeMillis() / 1000;
    }

    Map prepayResult;

    /**
     * Creates the dialog lazily and reuses it afterwards, never showing it while the activity is
     * finishing.
     */
    final void showLoading() {
        if (dialog != null) {
            if (!dialog.isShowing() && !isFinishing()) {
                dialog.show();
            }
        } else {
            dialog = DialogUtils.createLoadingDialog(this);
            if (!isFinishing()) {
                dialog.show();
            }
        }

    }

    final void hideLoading() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Flattens one-level XML into element name and text, skipping the xml root, so
     * <xml><a>1</a></xml> gives {a=1}. Duplicate names keep the last value. Any parse error,
     * including nextText on an element with children, turns the whole result into null.
     */
    public Map parseXml(String xml) {
        Map<String, String> map = null;
        try {
            map = new HashMap<String, String>();

            XmlPullParser pullParser = Xml.newPullParser(); //由android.util.Xml创建一个XmlPullParser实例
            pullParser.setInput(new StringReader(xml)); //设置输入流

            int eventType = pullParser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                String nodeName = pullParser.getName();

                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:

                        break;

                    case XmlPullParser.START_TAG:

                        if ("xml".equals(nodeName) == false) {
                            map.put(nodeName, pullParser.nextText());
                        }
                        break;

                    case XmlPullParser.END_TAG:

                        break;
                }

                // nextText leaves the parser on the element's end tag, so next() moves on to the
                // following element.
                eventType = pullParser.next();
            }

        } catch (Exception e) {
            LogUtils2.debug("orion", e.toString());
            map = null;
        }
        return map;

    }

    /**
     * <pre>
     * OnClick 单击事件接口相应方法.
     * @param view 被点击的控件
     * @see View.OnClickListener#onClick(View view)
     * </pre>
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.order_commit_button:
                // Without an order number or phone, the request is refused before any network
                // call.
                if (orderNo == null || phone == null) {
                    showToast("充值请求失败，请重试(04)。");
                    return;
                }
                // Service hours are checked again on click because the screen can stay open into
                // the blocked window.
                if (ServiceHoursUtil.isWithinServiceHours()) {
                    requestPrepay();
                } else {
                    showToast("尊敬的客户：每天23:50-次日0:05是支付宝和微信充值的结算时间，\n该时间段将暂停支付宝和微信的充值，\n请您选择手机支付充值或者等到次日0:05以后再进行充值。\n给您带来的不便，敬请谅解！");
                    confirmButton.setEnabled(false);
                }
                break;
            case R.id.order_close_button:
                finish();
                break;
        }
    }

    /**
     * <pre>
     * onCreate(创建).
     * @param savedInstanceState 实例数据
     * @see BaseActivity#onCreate(Bundle savedInstanceState)
     * </pre>
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must run before readIntentData, which sets the list adapter and the total text
        // on those views.
        super.onCreate(savedInstanceState);
        initViews();
        bindListeners();
        readIntentData();
        if (!ServiceHoursUtil.isWithinServiceHours()) {
            showToast("尊敬的客户：每天23:50-次日0:05是支付宝和微信充值的结算时间，\n该时间段将暂停支付宝和微信的充值，\n请您选择手机支付充值或者等到次日0:05以后再进行充值。\n给您带来的不便，敬请谅解！");
            confirmButton.setEnabled(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration made in readIntentData during onCreate.
        unregisterReceiver(payResultReceiver);
    }
}
