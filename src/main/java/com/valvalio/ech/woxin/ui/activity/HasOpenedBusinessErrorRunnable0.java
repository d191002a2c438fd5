/*
 * Runnable that sets the load state of tab index 0, the tab loaded by loadMyCombo, to ERROR on the
 * opened-business screen.
 */
package com.valvalio.ech.woxin.ui.activity;

import com.valvalio.ech.woxin.ui.widget.LoadingState;

/**
 * 套餐内容无数据
 */
class HasOpenedBusinessErrorRunnable0 implements Runnable {

	final HasOpenedBusinessActivity activity;

	HasOpenedBusinessErrorRunnable0(HasOpenedBusinessActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.setLoadState(0, LoadingState.ERROR);
	}

}
