/*
 * Switches the message center's loading layout to the error state; it is posted with a delay when
 * no network is available.
 */
package com.valvalio.ech.woxin.ui.message;

import com.valvalio.ech.woxin.ui.widget.LoadingState;

class ErrorStateRunnable implements Runnable {

	final MsgCenterActivity activity;

	ErrorStateRunnable(final MsgCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.loadingLayout.setLoadingState(LoadingState.ERROR);
	}
}
