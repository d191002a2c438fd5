/*
 * Broadcast receiver owned by a VoucherOrderActivity that starts its payment once a broadcast
 * arrives whose data string names the Alipay client package.
 */
package com.valvalio.ech.woxin.ui.activity.alipay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

class AlipayInstallReceiver extends BroadcastReceiver {

	private final VoucherOrderActivity activity;

	AlipayInstallReceiver(VoucherOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String packageName = "package:com.alipay.android.app";
		String dataString = intent.getDataString();
		// TextUtils.equals accepts a null data string, and a null simply fails the match, so other
		// broadcasts are ignored.
		if (TextUtils.equals(dataString, packageName))
			activity.startPayment();
	}
}
