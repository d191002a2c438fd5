/*
 * Runnable that makes the blocking Alipay PayTask call with the prepared order string and posts
 * the result to the activity's handler as message what 1, so it has to run off the main thread.
 */
package com.valvalio.ech.woxin.ui.activity.alipay;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

class PayRunnable implements Runnable {

	private final VoucherOrderActivity activity;
	private final String payInfo;

	PayRunnable(VoucherOrderActivity activity, String payInfo) {
		this.activity = activity;
		this.payInfo = payInfo;
	}

	@Override
	public void run() {
		// 构造PayTask 对象
		PayTask alipay = new PayTask(activity);
		// 调用支付接口，获取支付结果
		String result = alipay.pay(payInfo);
		Message msg = new Message();
		msg.what = 1;
		msg.obj = result;
		activity.handler.sendMessage(msg);
	}
}
