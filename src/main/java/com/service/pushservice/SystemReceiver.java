package com.service.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.service.log.LogUtil;

/**
 * Keeps the push service running: on boot and when the user unlocks the phone it starts
 * PushService (a running service ignores the repeated start).
 */
public class SystemReceiver extends BroadcastReceiver {

	public static IntentFilter getIntentFilter() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_BOOT_COMPLETED);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		return filter;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtil.debug("SystemReceiver", "action = " + intent.getAction());
		Intent service = new Intent(context, PushService.class);
		context.startService(service);
	}
}
