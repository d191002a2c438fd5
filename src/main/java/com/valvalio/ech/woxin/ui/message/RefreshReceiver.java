/*
 * On the refresh broadcast, allows one network fallback and reloads the type list from the local
 * database.
 */
package com.valvalio.ech.woxin.ui.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class RefreshReceiver extends BroadcastReceiver {

	final MsgCenterActivity activity;

	RefreshReceiver(final MsgCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.needsRefresh = true;
		activity.loadMessages();
	}
}
