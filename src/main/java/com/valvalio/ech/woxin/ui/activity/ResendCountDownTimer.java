/*
 * Countdown for the login screen's SMS resend button. Each tick disables the button and shows the
 * remaining whole seconds, and finishing enables it again with the plain label.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.os.CountDownTimer;

class ResendCountDownTimer extends CountDownTimer {
    final LoginActivity activity;

    ResendCountDownTimer(LoginActivity loginactivity, long l, long l1) {
        super(l, l1);
        activity = loginactivity;
    }

    public void onFinish() {
        activity.getSmsButton.setText("重新获取");
        activity.getSmsButton.setEnabled(true);
    }

    public void onTick(long l) {
        // Division truncates, so 59400 ms left shows "(59s)".
        activity.getSmsButton.setText((new StringBuilder()).append("重新获取").append("(").append(l / 1000L).append("s)").toString());
        activity.getSmsButton.setEnabled(false);
    }
}
