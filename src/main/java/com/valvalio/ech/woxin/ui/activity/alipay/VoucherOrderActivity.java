/*
 * Shows a phone-recharge order for confirmation and starts its payment. onCreate runs initViews,
 * then bindListeners, then initData. initData registers two broadcast receivers and splits
 * comma-separated extras into one map per phone number for VoucherOrderAdapter. It also adds up
 * totalMoney. Tapping confirm calls startPayment, which builds the order string, signs it with the
 * decoded private key, URL-encodes the signature and appends it with the sign type. PayRunnable
 * then runs on a new thread. onDestroy unregisters both receivers, so it relies on initData having
 * registered them.
 */
package com.valvalio.ech.woxin.ui.activity.alipay;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.activity.alipay.adapter.VoucherOrderAdapter;
import com.valvalio.ech.woxin.ui.activity.alipay.util.FieldCodec;
import com.valvalio.ech.woxin.ui.activity.alipay.util.RsaSigner;
import com.valvalio.ech.woxin.ui.activity.alipay.view.VoucherOrderListView;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;
import com.valvalio.ech.woxin.utils.ServiceHoursUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VoucherOrderActivity extends BaseActivity
        implements View.OnClickListener {

    TitleWidget titleWidget;
    private VoucherOrderListView listView;
    String phone;
    String orderNo;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    private TextView confirmButton;
    private TextView backButton;
    private ProgressDialog progressDialog = null;
    private TextView amountText;
    ArrayList rechargeItems = new ArrayList();
    private List orderItems = new ArrayList();
    private String notifyUrl;
    private VoucherOrderAdapter orderAdapter;
    /**
     * Sum of the "moneySrc" entries each divided by 100, rounded to cents after every addition;
     * sent unformatted as total_fee.
     */
    double totalMoney;
    private String payType;
    private String money;
    private String account;
    /**
     * Comma-separated lists read in initData; entry i of each belongs to phone number i.
     */
    private String payMoneyList;
    private String discountList;
    /**
     * Decoded by FieldCodec in initData and used only by signContent.
     */
    private String privateKey;
    private String publicKey;
    private String pid;
    private String rewardMoney;

    /**
     * Truncates rather than rounds, working on the decimal text: 12.345 becomes "12.34" and then
     * 12.34. A value such as 5.0 is returned unchanged.
     */
    private double shortenToTwoDigits(double money) {
        String moneyStr = money + "";
        if (moneyStr.contains(".")) {
            String integer = moneyStr.split("\\.")[0];
            String decimal = moneyStr.split("\\.")[1];
            if (decimal.length() > 2) {
                decimal = decimal.substring(0, 2);
            }
            moneyStr = integer + "." + decimal;
            money = Double.parseDouble(moneyStr);
        }
        return money;
    }

    private void initViews() {
        titleWidget = (TitleWidget) findViewById(R.id.title);
        titleWidget.setTitleButtonEvents(new VoucherOrderTitleListener(this));

        confirmButton = (TextView) findViewById(R.id.confirmOrder);
        backButton = (TextView) findViewById(R.id.backToContacts);
        amountText = (TextView) findViewById(R.id.amountText);
        listView = (VoucherOrderListView) findViewById(R.id.orderList);
    }

    private void bindListeners() {
        confirmButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    /**
     * Both receivers are registered in initData and unregistered in onDestroy.
     */
    private BroadcastReceiver packageReceiver = new AlipayInstallReceiver(this);

    private BroadcastReceiver orderReceiver = new CloseOrderReceiver(this);

    @SuppressLint("HandlerLeak")
    Handler handler = new PayResultHandler2(this);

    private void initData() {
        // Package-added broadcasts carry a "package:" data URI, so the filter must declare that
        // scheme or it never matches.
        IntentFilter packageFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        packageFilter.addDataScheme("package");
        registerReceiver(packageReceiver, packageFilter);
        // VoucherOrderStatusActivity sends this action, with extra type 1, before it leaves for
        // another screen.
        IntentFilter orderFilter = new IntentFilter("com.ynmcc.alipay.Order");
        registerReceiver(orderReceiver, orderFilter);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            phone = bundle.getString("phone");
            payMoneyList = bundle.getString("moneyOrc");
            discountList = bundle.getString("moneySrc");
            orderNo = bundle.getString("orderNo");
            payType = bundle.getString("payType");
            notifyUrl = bundle.getString("url");
            account = bundle.getString("account");
            money = bundle.getString("money");
            rewardMoney = bundle.getString("rewardMoney");
            pid = FieldCodec.decode(bundle.getString("pid"));
            privateKey = FieldCodec.decode(bundle.getString("prikey"));
            publicKey = FieldCodec.decode(bundle.getString("pubkey"));
            // Reset before summing, so the total covers only the rows built below.
            totalMoney = 0.0;   //用户实付总金额
            // If any of the three lists is missing, no rows are built, but an adapter is still set
            // with the empty list.
            if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(discountList) && !TextUtils.isEmpty(payMoneyList)) {
                // Runs once per phone number. The other lists are indexed with the same i, so each
                // needs at least as many entries as there are phones.
                for (int i = 0; i < phone.split(",").length; i++) {
                    Map item = new HashMap();
                    item.put("phone", phone.split(",")[i]);
                    // The "元" suffix is stripped before parsing; for example "3000元" becomes 3000
                    // / 100 = 30.0, shown as "30.0元".
                    double f = Double.parseDouble(discountList.split(",")[i].replaceAll("元", "")) / 100;
                    item.put("scaleMoney", f + "元");
                    double p = Double.parseDouble(payMoneyList.split(",")[i].replaceAll("元", ""));
                    // The cast applies before the division, so this is integer division: 2999.0
                    // gives 2999 / 100 = 29.
                    item.put("realMoney", (int) p / 100 + "");
                    totalMoney += Double.parseDouble(discountList.split(",")[i].replaceAll("元", "")) / 100;
                    // Rounding each partial sum to cents stops float drift, e.g. 0.1 + 0.2 =
                    // 0.30000000000000004 becomes round(30.000000000000004) / 100.0 = 0.3.
                    totalMoney = Math.round(totalMoney * 100) / 100.0;
                    item.put("money", (int) (Double.parseDouble(VoucherOrderActivity.this.money.split(",")[i])) + "");
                    // The moneySrc entry is truncated to an int and divided by the money entry,
                    // then truncated again. For "2850" and "30": 2850 / 30.0 = 95.0, giving label
                    // "充值95折".
                    int zhekou = (int) ((int) Double.parseDouble(discountList.split(",")[i]) / Double.parseDouble(VoucherOrderActivity.this.money.split(",")[i]));
                    System.out.println("scadddd==" + zhekou);
                    item.put("zhekou", "充值" + zhekou + "折");
                    // The reward is divided by 100 and truncated, e.g. "500" gives 5 and the label
                    // "充30送5元". Any value under 100 gives 0 and an empty label.
                    int rew = (int) (Double.parseDouble(rewardMoney.split(",")[i]) / 100);
                    if (rew != 0) {
                        item.put("song", "充" + (int) (Double.parseDouble(money.split(",")[i])) + "送" + rew + "元");
                    } else {
                        item.put("song", "");
                    }
                    orderItems.add(item);
                }
            }
            orderAdapter = new VoucherOrderAdapter(orderItems, payType, this);
            listView.setAdapter(orderAdapter);
            // The shown amount is truncated by shortenToTwoDigits, while total_fee in the order
            // string uses totalMoney as it is.
            if (orderNo != null) {
                amountText.setText(Html.fromHtml("<font color=\"#e40177\">" +
                        shortenToTwoDigits(totalMoney) + "</font><font color=\"#333232\">元</font>"));
            }
        }
        prefs = getSharedPreferences("voucher_info", MODE_PRIVATE);
        prefsEditor = prefs.edit();
    }

    /**
     * Each value is wrapped in double quotes and the pairs are joined with "&". money and phone
     * are the raw comma-separated extras, so two phones make a subject such as "充值30,50元话费(…,…)".
     * total_fee uses Double's text form, e.g. "80.0".
     */
    public String buildOrderParams() {
        String orderParam = "partner=" + "\"" + pid + "\"";
        orderParam += "&seller_id=" + "\"" + account + "\"";
        orderParam += "&out_trade_no=" + "\"" + orderNo + "\"";
        orderParam += "&subject=" + "\"" + "充值" + money + "元话费(" + phone + ")\"";
        orderParam += "&body=" + "\"" + "充值" + money + "元话费(" + phone + ")\"";
        orderParam += "&total_fee=" + "\"" + totalMoney + "\"";
        orderParam += "&notify_url=" + "\"" + notifyUrl + "\"";
        orderParam += "&service=" + "\"" + "mobile.securitypay.pay\"";
        orderParam += "&payment_type=" + "\"" + "1\"";
        orderParam += "&_input_charset=" + "\"" + "utf-8\"";
        orderParam += "&it_b_pay=" + "\"" + "30m\"";
        orderParam += "&return_url=" + "\"" + "m.alipay.com\"";
        return orderParam;
    }

    public String signContent(String content) {
        return RsaSigner.sign(content, privateKey);
    }

    public void startPayment() {
        String info = buildOrderParams();
        // Signs exactly the string that is sent, because startPayment reuses info for both steps.
        String sign = signContent(info);
        try {
            // The signature is URL-encoded before it goes into the parameter string. UTF-8 is a
            // standard charset, so the raw-signature fallback is not reached in practice.
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // sign and sign_type are appended after signing, so they are not part of the signed
        // content.
        final String orderInfo = info + "&sign=" + "\"" + sign + "\"" + "&"
                + getSignType();
        Runnable payRunnable = new PayRunnable(this,orderInfo);
        // The payment request runs on a new thread instead of the main thread.
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    public String getSignType() {
        return "sign_type=\"RSA\"";
    }

    void dismissProgress() {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
                // Cleared after dismissing, so later calls, including the one from onDestroy, do
                // nothing. Any exception from dismissing is printed and dropped.
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.confirmOrder:
                // A missing order number, phone or account stops here with an error toast, before
                // the service-hours check.
                if (orderNo == null || phone == null || account == null) {
                    showToast("充值请求失败，请重试(04)。");
                    return;
                }
                if(!ServiceHoursUtil.isWithinServiceHours()){
                    showToast("尊敬的客户：每天23:50-次日0:05是支付宝和微信充值的结算时间，\n该时间段将暂停支付宝和微信的充值，\n请您选择手机支付充值或者等到次日0:05以后再进行充值。\n给您带来的不便，敬请谅解！");
                    // Outside service hours the tap only shows the notice and disables the button;
                    // no payment starts.
                    confirmButton.setEnabled(false);
                }else{
                    startPayment();
                }

                break;
            case R.id.backToContacts:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voucher_order);
        initViews();
        bindListeners();
        initData();
        // Same check at creation, so the button starts disabled when the screen opens during the
        // settlement window.
        if(!ServiceHoursUtil.isWithinServiceHours()){
            showToast("尊敬的客户：每天23:50-次日0:05是支付宝和微信充值的结算时间，\n该时间段将暂停支付宝和微信的充值，\n请您选择手机支付充值或者等到次日0:05以后再进行充值。\n给您带来的不便，敬请谅解！");
            confirmButton.setEnabled(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(packageReceiver);
        unregisterReceiver(orderReceiver);
        dismissProgress();
    }
}
