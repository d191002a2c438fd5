/*
 * Retries the network request for message types when the loading layout's retry views are clicked.
 */
package com.valvalio.ech.woxin.ui.message;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {

	final MsgCenterActivity activity;

	ReloadClickListener(final MsgCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		activity.requestMessageTypes();
	}
}
