/*
 * Posted by NewUserActivity.loadData to run one second after it finds no network; it switches the
 * loading layout to the error state.
 */
package com.valvalio.ech.woxin.ui.activity.newuser;

import com.valvalio.ech.woxin.ui.widget.LoadingState;

class NewUserTimeoutTask implements Runnable {
	final NewUserActivity activity;

	NewUserTimeoutTask(NewUserActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.loadingLayout.setLoadingState(LoadingState.ERROR);
	}
}
