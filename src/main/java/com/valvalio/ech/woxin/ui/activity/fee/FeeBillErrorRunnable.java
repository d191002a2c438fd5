/*
 * Run one second after loadMonths finds no network, switching the activity's loading layout to the
 * ERROR state.
 */
package com.valvalio.ech.woxin.ui.activity.fee;

import com.valvalio.ech.woxin.ui.widget.LoadingState;

class FeeBillErrorRunnable implements Runnable {

	final FeeBillActivity activity;

	FeeBillErrorRunnable(FeeBillActivity feeBillActivity) {
		this.activity = feeBillActivity;
	}

	@Override
	public void run() {
		this.activity.loadingLayout.setLoadingState(LoadingState.ERROR);
	}
}
