/*
 * Handles the reply to a recharge order request. On code 2 with a result map, it copies the order
 * and payment fields into an intent and opens VoucherOrderActivity. On any other code, it shows
 * msg.obj as the error text or falls back to a fixed message. Whatever the code, it then
 * re-enables the submit button, restores its white label and hides the loading dialog. So every
 * request must end with a message here, or the form stays locked.
 */
package com.valvalio.ech.woxin.ui.activity.alipay;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

class VoucherAlipayHandler extends Handler {
    final VoucherClientActivity activity;

    VoucherAlipayHandler(VoucherClientActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        case 2: {
            if (msg.obj != null) {
                // Values are read by these exact keys; an absent key just gives a null extra.
                HashMap szResult = (HashMap) msg.obj;
                String orderNo = (String) szResult.get("orderNo");
                String url = (String) szResult.get("url");
                String account = (String) szResult.get("acc");
                String pid = (String) szResult.get("pid");
                String prikey  = (String) szResult.get("prikey");
                String pubkey  = (String) szResult.get("pubkey");
                String phoneNo  = (String) szResult.get("mobiles");
                String MoneyOrc = (String) szResult.get("realMoney");
                String MoneySrc = (String) szResult.get("scaleMoney");
                String sRebate = (String) szResult.get("rewardMoney");
                String sMoney = (String) szResult.get("money");
                String payType = (String) szResult.get("payType");
                // With no order number no screen opens and no message is shown, but the button is
                // still restored below.
                if(orderNo!=null){
                    Intent it = new Intent(activity,VoucherOrderActivity.class);
                    // Extra names differ from the map keys: mobiles goes out as phone, realMoney
                    // as moneyOrc, scaleMoney as moneySrc and acc as account. The receiving screen
                    // must read these names.
                    it.putExtra("payType",payType);
                    it.putExtra("phone", phoneNo);
                    it.putExtra("moneyOrc", MoneyOrc);
                    it.putExtra("moneySrc", MoneySrc);
                    it.putExtra("orderNo", orderNo);
                    it.putExtra("url", url);
                    it.putExtra("account", account);
                    it.putExtra("pid", pid);
                    it.putExtra("prikey", prikey);
                    it.putExtra("pubkey", pubkey);
                    it.putExtra("rewardMoney", sRebate);
                    it.putExtra("money", sMoney);
                    activity.startActivity(it);
                }
            } else {
                // Code 2 with no payload counts as a failure and shows the (01) retry message.
                activity.showToast("充值请求失败，请重试(01)。");
            }
            break;
        }
        default: {
            // For other codes msg.obj must be a String, since a different object type throws
            // ClassCastException here. A non-empty text is shown as is; null or empty shows the
            // (02) message.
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
        // Reached on every branch, so the loading dialog shown for the request closes even on
        // failure.
        activity.hideLoadingDialog();
    }

}
