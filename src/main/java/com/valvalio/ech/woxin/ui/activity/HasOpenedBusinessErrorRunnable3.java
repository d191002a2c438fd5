/*
 * Runnable that sets the load state of tab index 3, the tab loaded by loadUserActivity, to ERROR
 * on the opened-business screen.
 */
package com.valvalio.ech.woxin.ui.activity;

import com.valvalio.ech.woxin.ui.widget.LoadingState;

/**
 * 活动出错
 */
class HasOpenedBusinessErrorRunnable3 implements Runnable {

	final HasOpenedBusinessActivity activity;

	HasOpenedBusinessErrorRunnable3(HasOpenedBusinessActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.setLoadState(3, LoadingState.ERROR);
	}

}
