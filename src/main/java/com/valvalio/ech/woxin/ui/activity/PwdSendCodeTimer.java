/*
 * Countdown for the password screen's send-code button: each tick disables the button and shows
 * the whole seconds left, and on finish the button is re-enabled with its idle label.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.os.CountDownTimer;

class PwdSendCodeTimer extends CountDownTimer {

	final PwdModiSecActivity activity;

	PwdSendCodeTimer(PwdModiSecActivity a, long param, long second) {
		super(param, second);
		this.activity = a;
	}

	@Override
	public void onFinish() {
		activity.sendButton.setText("点击获取");
		activity.sendButton.setEnabled(true);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Integer division drops the fraction, e.g. 59500 ms left shows 59s.
		activity.sendButton.setText("重新获取(" + millisUntilFinished / 1000 + "s)");
		activity.sendButton.setEnabled(false);
	}

}
