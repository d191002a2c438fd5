/*
 * Countdown behind the real-name screen's resend-code button. Each tick shows the seconds left and
 * greys out and disables the button, and finishing restores its label, blue text, background and
 * enabled state. The SMS request itself is sent from onTick, keyed on the button state.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;

class RealNameResendTimer extends CountDownTimer {

    final RealNameTransActivity activity;

    RealNameResendTimer(RealNameTransActivity activity, long param, long sec) {
        super(param, sec);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        activity.sendCodeButton.setText("重新获取");
        activity.sendCodeButton.setBackgroundResource(R.drawable.btn_share_n);
        activity.sendCodeButton.setTextColor(Color.parseColor("#4979df"));
        activity.sendCodeButton.setEnabled(true);

    }

    @Override
    public void onTick(long millisUntilFinished) {
        activity.sendCodeButton.setText("重发(" + millisUntilFinished / 1000 + "s)");
        String mobile2 = MainApplication.getInstance().getMobile2();
        // The request goes out only on a tick that finds the button enabled and a non-empty
        // getMobile2 value; that tick then disables the button, so later ticks of the same
        // countdown skip the send.
        if (!TextUtils.isEmpty(mobile2) && activity.sendCodeButton.isEnabled()) {
            activity.sendSmsCode(mobile2);
        }
        activity.sendCodeButton.setBackgroundResource(R.drawable.button_back);
        activity.sendCodeButton.setTextColor(Color.parseColor("#d0d0d0"));
        activity.sendCodeButton.setEnabled(false);
    }

}
