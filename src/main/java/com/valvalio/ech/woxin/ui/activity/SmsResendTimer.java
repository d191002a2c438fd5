/*
 * Countdown for the SMS check screen's resend button: ticks show the seconds left and disable the
 * button, and finishing re-enables it with its retry label.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.os.CountDownTimer;
import android.text.TextUtils;

import com.valvalio.ech.woxin.MainApplication;

class SmsResendTimer extends CountDownTimer {

    final SMSChkCodeActivity activity;

    SmsResendTimer(SMSChkCodeActivity activity, long param, long sec) {
        super(param, sec);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        activity.sendCodeButton.setText("重新获取");
        activity.sendCodeButton.setEnabled(true);

    }

    @Override
    public void onTick(long millisUntilFinished) {
        activity.sendCodeButton.setText("重新获取(" + millisUntilFinished / 1000 + "s)");
        String mobile2 = MainApplication.getInstance().getMobile2();
        // Sends only on a tick that finds the button enabled with a non-empty getMobile2 value;
        // the same tick disables the button, so later ticks do not resend.
        if (!TextUtils.isEmpty(mobile2) && activity.sendCodeButton.isEnabled()) {
            activity.requestSmsCode(mobile2);
        }
        activity.sendCodeButton.setEnabled(false);
    }

}
