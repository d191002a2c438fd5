/*
 * Handles the reply to a recharge order request and opens VoucherOrderWxActivity. It has the same
 * codes, failure messages and button reset as VoucherAlipayHandler. On success it forwards appId,
 * mchId and apiKey instead of the account, pid and key fields.
 */
package com.valvalio.ech.woxin.ui.activity.alipay;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

class VoucherWxHandler extends Handler {
    final VoucherClientActivity activity;

    VoucherWxHandler(VoucherClientActivity activity) {
        this.activity = activity;
    }
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        case 2: {
            if (msg.obj != null) {
                // The map is read by these exact keys; an absent key gives a null extra.
                HashMap szResult = (HashMap) msg.obj;
                String orderNo = (String) szResult.get("orderNo");
                String url = (String) szResult.get("url");
                String appId = (String) szResult.get("appId");
                String mchId = (String) szResult.get("mchId");
                String apiKey = (String) szResult.get("apiKey");
                String phoneNo  = (String) szResult.get("mobiles");
                String MoneyOrc = (String) szResult.get("realMoney");
                String MoneySrc = (String) szResult.get("scaleMoney");
                String payType  = (String) szResult.get("payType");
                String sRebate  = (String) szResult.get("rewardMoney");
                String sMoney  = (String) szResult.get("money");
                // With no order number nothing opens and no message is shown, but the button is
                // still restored below.
                if(orderNo!=null){
                    Intent it = new Intent(activity,VoucherOrderWxActivity.class);
                    // mobiles is sent as phone, realMoney as moneyOrc and scaleMoney as moneySrc,
                    // so the receiving screen must read these names.
                    it.putExtra("payType",payType);
                    it.putExtra("phone", phoneNo);
                    it.putExtra("moneyOrc", MoneyOrc);
                    it.putExtra("moneySrc", MoneySrc);
                    it.putExtra("orderNo", orderNo);
                    it.putExtra("url", url);
                    it.putExtra("appId", appId);
                    it.putExtra("mchId", mchId);
                    it.putExtra("apiKey", apiKey);
                    it.putExtra("rewardMoney", sRebate);
                    it.putExtra("money", sMoney);
                    activity.startActivity(it);
                }
            } else {
                // Code 2 with no payload shows the (01) retry message.
                activity.showToast("充值请求失败，请重试(01)。");
            }
            break;
        }
        default: {
            // msg.obj must be null or a String here. A non-empty text is shown as is; null or
            // empty shows the (02) message.
            if (msg.obj != null && !"".equals((String) msg.obj)) {
                activity.showToast((String) msg.obj);
            } else {
                activity.showToast("充值请求失败，请重试(02)。");
            }
        }
        }
        // 恢复充值提交按钮
        activity.submitButton.setEnabled(true);
        activity.submitButton.setTextColor(Color.parseColor("#ffffff"));
        activity.submitButton.setText("立即充值");
        // Runs on every branch, so the loading dialog closes whether the request succeeded or not.
        activity.hideLoadingDialog();
    }
}
