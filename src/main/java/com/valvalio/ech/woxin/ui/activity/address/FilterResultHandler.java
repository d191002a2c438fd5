/*
 * Runs on the UI thread after a filter task finishes. Message 0 rebuilds the list adapter over the
 * refreshed activity.contacts, and other codes are ignored.
 */
package com.valvalio.ech.woxin.ui.activity.address;

import android.os.Handler;
import android.os.Message;

class FilterResultHandler extends Handler {
	
	private final MutilContactActivity activity;

	FilterResultHandler(MutilContactActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case 0:
			this.activity.showContacts(activity.contacts);
			break;
		default:
			break;
		}
	}
}
