/*
 * Runnable that sets the load state of tab index 1, the tab loaded by loadZzmwService, to ERROR on
 * the opened-business screen.
 */
package com.valvalio.ech.woxin.ui.activity;

import com.valvalio.ech.woxin.ui.widget.LoadingState;

/**
 * 物联网出错
 */
class HasOpenedBusinessErrorRunnable1 implements Runnable {

	final HasOpenedBusinessActivity activity;

	HasOpenedBusinessErrorRunnable1(HasOpenedBusinessActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.setLoadState(1, LoadingState.ERROR);
	}

}
