/*
 * Runnable that puts the handled-business screen's loading layout into the ERROR state each time
 * it runs.
 */
package com.valvalio.ech.woxin.ui.activity;

import com.valvalio.ech.woxin.ui.widget.LoadingState;

/**
 * [已办业务] 切换出现异常
 */
class HasBusinessErrorRunnable implements Runnable {

	final HasBusinessActivity activity;

	HasBusinessErrorRunnable(HasBusinessActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.loadingLayout.setLoadingState(LoadingState.ERROR);
	}

}
