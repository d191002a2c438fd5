/*
 * Runnable that sets the load state of tab index 2, the tab loaded by loadBasicService, to ERROR
 * on the opened-business screen.
 */
package com.valvalio.ech.woxin.ui.activity;

import com.valvalio.ech.woxin.ui.widget.LoadingState;

/**
 * 服务出错
 */
class HasOpenedBusinessErrorRunnable2 implements Runnable {

	final HasOpenedBusinessActivity activity;

	HasOpenedBusinessErrorRunnable2(HasOpenedBusinessActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.setLoadState(2, LoadingState.ERROR);
	}

}
