/*
 * Sends the user back to the login screen when code 1, 2, 88888 or 99999 arrives: it clears login
 * data, leaves offline mode, broadcasts change_bg_color and finishes the unlock activity.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.valvalio.ech.woxin.config.AppConfig;
import com.valvalio.ech.woxin.utils.NetworkUtils;

class UnlockHandler extends Handler{
	final UnlockGesturePasswordActivity activity;
	
	UnlockHandler(UnlockGesturePasswordActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
		case 2:
		case 88888:
		case 99999:
			// All four codes share this one path, and any other code does nothing.
			activity.gestureLockManager.clearLoginData();
			 AppConfig.offlineMode= false;
			  activity.sendBroadcast(new Intent("change_bg_color"));
			  Intent intent = new Intent();
			  intent.setClass(activity, LoginActivity.class);
			  activity.startActivity(intent);
			  activity.finish();
			  NetworkUtils.setDebugFlags(false);
			break;

		default:
			break;
		}
	}
}
