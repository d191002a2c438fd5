/*
 * Countdown that drives the get-SMS-code button on the password-reset screen. Each tick shows the
 * remaining seconds and keeps the button disabled, and finishing re-enables it with the "点击获取"
 * label.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.os.CountDownTimer;

/**
 * 重发验证码倒计时
 */
class ResendCodeCountDownTimer extends CountDownTimer {

	final ForgetPwdActivity activity;

	ResendCodeCountDownTimer(ForgetPwdActivity activity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	public void onFinish() {
		activity.getSmsCodeButton.setText("点击获取");
		activity.getSmsCodeButton.setEnabled(true);
	}

	public void onTick(long millisUntilFinished) {
		// Integer division truncates, so 59,500 ms remaining shows 59s.
		activity.getSmsCodeButton.setText("重新获取(" + millisUntilFinished / 1000 + "s)");
		activity.getSmsCodeButton.setEnabled(false);
	}
}
