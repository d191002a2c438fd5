/*
 * Runnable that puts the user info screen's loading layout into the error state when it runs.
 */
package com.valvalio.ech.woxin.ui.activity;

import com.valvalio.ech.woxin.ui.widget.LoadingState;

class UserInfoErrorRunnable implements Runnable{
	final UserInfoActivity activity;
	UserInfoErrorRunnable(UserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.loadingLayout.setLoadingState(LoadingState.ERROR);
	}

}
