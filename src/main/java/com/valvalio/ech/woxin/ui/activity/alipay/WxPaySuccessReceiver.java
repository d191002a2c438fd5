/*
 * Receiver for the Wx order screen that reacts only to type 1. It shows a success toast,
 * broadcasts type 1 on the Client action, opens VoucherClientActivity and finishes the order
 * screen.
 */
package com.valvalio.ech.woxin.ui.activity.alipay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class WxPaySuccessReceiver extends BroadcastReceiver {

	private final VoucherOrderWxActivity activity;

	WxPaySuccessReceiver(VoucherOrderWxActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing extra reads as 0 and is ignored.
		final int i = intent.getIntExtra("type", 0);
		if (i == 1) {
			activity.showToast("充值成功!"); // 提示成功
			Intent broadcast = new Intent("com.ynmcc.alipay.Client");
			broadcast.putExtra("type", 1);
			activity.sendBroadcast(broadcast);

			Intent it = new Intent(activity, VoucherClientActivity.class);
			activity.startActivity(it);

			activity.finish();
		}
	}
}
