/*
 * Passes broadcasts to the web view activity by their int "type" extra: 1 means pay success, 2 pay
 * failure, 3 a prepay id with an order number and 4 a location string; a missing extra reads as 0
 * and does nothing.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class WebViewBroadcastReceiver extends BroadcastReceiver {
	
	final WebViewAcitivty activity;
	
	WebViewBroadcastReceiver(WebViewAcitivty activity) {
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		int flag = intent.getIntExtra("type", 0);

		if (flag == 1) {
			activity.notifyPaySuccess();
		}
		if (flag == 2) {
			activity.notifyPayFailure();
		}
		if (flag == 3) {
			activity.pushPrepayId(
					intent.getStringExtra("prepayId"),
					intent.getStringExtra("orderNum"));
		}
		if (flag == 4) {
			// 定位的地址
			activity.saveAddress(intent.getStringExtra("location"));
		}
	}
}
