/*
 * Shows the outcome of a recharge payment from intent extras. A status of 1 shows the success
 * panel with the paid amount, the order number and a tip whose "到账记录" text opens the records
 * screen. Any other status, including a missing extra, shows the failure panel. The client and
 * records buttons each send "com.ynmcc.alipay.Client" and "com.ynmcc.alipay.Order" with type 1,
 * open the next screen and finish. The order action is the one VoucherOrderActivity registers a
 * receiver for. onCreate must call initViews before showResult and bindListeners, because both use
 * the fields it sets.
 */
package com.valvalio.ech.woxin.ui.activity.alipay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.activity.RechargeRecordsActivity;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;

public class VoucherOrderStatusActivity extends BaseActivity
        implements View.OnClickListener {

    private LinearLayout successLayout;
    private LinearLayout failureLayout;
    private TextView amountText;
    private TextView orderNumText;
    private TextView viewClientButton;
    private TextView viewRecordsButton;
    private TextView backButton;
    private TextView footerText;
    private TextView tipText;
    private String orderNum;
    private String count;
    /**
     * 1 means success; anything else is handled as failure.
     */
    private int status;
    private TitleWidget titleWidget;

    private void showResult() {
        Intent intent = getIntent();
        // A missing extra defaults to 0, which shows the failure panel.
        status = intent.getIntExtra("status", 0);
        if (status == 1) {
            orderNum = intent.getStringExtra("orderNum");
            count = intent.getStringExtra("count");
            successLayout.setVisibility(View.VISIBLE);
            failureLayout.setVisibility(View.GONE);
            amountText.setText(Html.fromHtml("<font color=\"#333333\">成功付款</font>" +
                    "<font color=\"#4979df\">" + count + "</font><font color=\"#333333\">元</font>"));
            orderNumText.setText(Html.fromHtml("<font color=\"#6f6f6f\">订单号：</font>" +
                    "<font color=\"#333333\">" + orderNum + "</font>"));
            // The arrival tip is built only on success, so tipText stays null after a failure.
            showArrivalTip();
        } else {
            successLayout.setVisibility(View.GONE);
            failureLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A transparent highlight stops a tap on the clickable text from flashing a coloured
     * background; views that are not TextViews are ignored.
     */
    private void clearHighlight(View view) {
        if (view instanceof TextView) {
            ((TextView) view).setHighlightColor(getResources().getColor(android.R.color.transparent));
        }
    }

    private void bindListeners() {
        titleWidget.setTitleButtonEvents(new StatusTitleListener(this));
        viewClientButton.setOnClickListener(this);
        viewRecordsButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    private void initViews() {
        titleWidget = (TitleWidget) findViewById(R.id.title);
        successLayout = (LinearLayout) findViewById(R.id.success);
        failureLayout = (LinearLayout) findViewById(R.id.failure);
        amountText = (TextView) findViewById(R.id.amount);
        orderNumText = (TextView) findViewById(R.id.orderNumber);
        viewClientButton = (TextView) findViewById(R.id.viewVoucherClient);
        viewRecordsButton = (TextView) findViewById(R.id.viewRecords);
        backButton = (TextView) findViewById(R.id.backToRecharge);
        footerText = (TextView) findViewById(R.id.footer);
    }

    private void showArrivalTip() {
        // Looked up here rather than in initViews, because only the success path uses it.
        tipText = (TextView) findViewById(R.id.arrivalText);
        tipText.setText(Html.fromHtml("<br>充值金额一般将于10分钟到账，请注意查收短信。" +
                                              "遇系统繁忙等情况可能存在延时到账。" +
                                              "您可以在<u>到账记录</u>中查看近6个月的交费情况。<\br>"));
        // Without a movement method, spans in the text would not receive touches.
        tipText.setMovementMethod(LinkMovementMethod.getInstance());
        // The displayed text is copied into a SpannableString so a span can be attached to it and
        // set back.
        SpannableString spannableString = new SpannableString(tipText.getText());
        //设置到账记录局部样式可点击
        spannableString.setSpan(new RechargeRecordsSpan(this),
                tipText.getText().toString().indexOf("到账记录"), tipText.getText().toString().indexOf("到账记录") + "到账记录".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipText.setText(spannableString);
        // Called after the final setText, on the same view that holds the span.
        clearHighlight(tipText);
    }

    /**
     * 跳转到指定页面，并标记该页面需要登录
     *
     * @param context 当前页面
     * @param To      需要跳转的页面
     */
    protected void startActivityWithLogin(Context context, Class To) {
        Intent intent = new Intent();
        intent.setClass(context, To);
        intent.putExtra("isNeedLogin", true);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backToRecharge:
                finish();
                break;
            case R.id.viewVoucherClient:
                // Both broadcasts are sent before the next screen starts, so their receivers are
                // notified first.
                Intent intent3 = new Intent("com.ynmcc.alipay.Client");
                intent3.putExtra("type", 1);
                sendBroadcast(intent3);
                Intent closeOrderIntent1 = new Intent("com.ynmcc.alipay.Order");
                closeOrderIntent1.putExtra("type", 1);
                sendBroadcast(closeOrderIntent1);
                startActivity(new Intent(this, VoucherClientActivity.class));
                // Finishing after starting the next screen removes this result screen from the
                // back stack.
                finish();
                break;
            case R.id.viewRecords:
                Intent intent1 = new Intent("com.ynmcc.alipay.Client");
                intent1.putExtra("type", 1);
                sendBroadcast(intent1);
                Intent closeOrderIntent = new Intent("com.ynmcc.alipay.Order");
                closeOrderIntent.putExtra("type", 1);
                sendBroadcast(closeOrderIntent);
                // The records screen is opened with the login flag set.
                startActivityWithLogin(this, RechargeRecordsActivity.class);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voucher_order_status);
        // Views first, then the result, then listeners, because the later steps use the fields set
        // by initViews.
        initViews();
        showResult();
        bindListeners();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back just finishes this screen; returning true consumes the key so the default back
        // handling does not run as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
