/*
 * Receiver that finishes its VoucherOrderActivity when a broadcast carries the int extra type
 * equal to 1.
 */
package com.valvalio.ech.woxin.ui.activity.alipay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class CloseOrderReceiver extends BroadcastReceiver {

	private final VoucherOrderActivity activity;

	CloseOrderReceiver(VoucherOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing extra reads as 0, so such broadcasts leave the activity open.
		int i = intent.getIntExtra("type", 0);
		if (i == 1)
			activity.finish();
	}
}
