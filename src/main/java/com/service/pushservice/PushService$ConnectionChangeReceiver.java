package com.service.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.service.log.LogUtil;

public class PushService$ConnectionChangeReceiver extends BroadcastReceiver {
	final PushService pushService;

	public PushService$ConnectionChangeReceiver(PushService service) {
		this.pushService = service;
	}

	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		LogUtil.debug("PushService", "ConnectionChangeReceiver --- action :"
				+ action);
		if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
			if (NetworkUtil.isNetworkAvailable(context)) {
				if (!this.pushService.networkPrefs.getBoolean("network_state", true)) {
					this.pushService.cancelTask();
					this.pushService.scheduleTask();
				}
				this.pushService.prefsEditor.putBoolean("network_state", true);
				this.pushService.prefsEditor.commit();
			} else {
				this.pushService.prefsEditor.putBoolean("network_state", false);
				this.pushService.prefsEditor.commit();
			}
		}
	}
}
