package com.valvalio.ech.woxin.ui.activity;

import android.os.Handler;
import android.os.Message;

class EmailOrderResultHandler extends Handler {
    final EmailOrderEnactActivity activity;

    EmailOrderResultHandler(EmailOrderEnactActivity emailorderenactactivity) {
        activity = emailorderenactactivity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // Code 1 locks the email input and sets the button text to 退订. Code 2 enables the input
        // again and sets the text to 开通. Other codes are ignored.
        switch (msg.what) {
            case 1:// 邮件订阅成功
                activity.showToast("亲,邮件账单开通成功!");
                activity.emailInput.setEnabled(false);

                activity.actionButton.setText("退订");
                break;

            case 2:// 邮件退订
                activity.showToast("亲,邮件账单退订成功!");
                activity.emailInput.setEnabled(true);

                activity.actionButton.setText("开通");
                break;

            default:
                break;
        }
    }
}
