/*
 * Runs the Alipay payment for an order string on this worker thread, then sends the SDK's raw
 * result string to a new PayResultHandler as message code 1.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.os.Looper;
import android.os.Message;

import com.valvalio.ech.woxin.ui.activity.alipay.PayResultHandler;
import com.alipay.sdk.app.PayTask;

class AlipayPayRunnable implements Runnable {
	final WebViewAcitivty activity;
	final String orderInfo;
	AlipayPayRunnable(WebViewAcitivty activity,String orderInfo) {
		this.activity = activity;
		this.orderInfo = orderInfo;
	}

	@Override
	public void run() {
		// Gives this worker thread its own looper so that Looper.loop below can run.
		Looper.prepare();
		PayTask payTask = new PayTask(activity);
		String result = payTask.pay(orderInfo);

		Message message = new Message();
		message.what = 1;
		message.obj = result;
		PayResultHandler payResultHandler = new PayResultHandler(
				activity.getApplicationContext());
		payResultHandler.sendMessage(message);
		// loop() blocks and processes this thread's queued messages, so run does not return while
		// the looper runs.
		Looper.loop();
	}
	
}
