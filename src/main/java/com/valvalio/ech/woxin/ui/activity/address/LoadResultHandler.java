/*
 * Receives the initial load outcome on the UI thread: 256 builds the adapter over the loaded
 * contacts, and 257 attaches the empty view to the list instead.
 */
package com.valvalio.ech.woxin.ui.activity.address;

import android.os.Handler;
import android.os.Message;

class LoadResultHandler extends Handler {
	
	private final MutilContactActivity activity;

	LoadResultHandler(MutilContactActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		case 256:
			this.activity.showContacts(activity.contacts);
			break;
		case 257:
			activity.contactList.setEmptyView(activity.emptyView);
			break;

		default:
			break;
		}
	}
}
