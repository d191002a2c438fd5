/*
 * Run one second after requestBill finds no network, switching the fragment's loading layout to
 * the ERROR state.
 */
package com.valvalio.ech.woxin.ui.activity.fee;

import com.valvalio.ech.woxin.ui.widget.LoadingState;

class MonthLoadErrorRunnable implements Runnable {

	final BaseMonthFragment fragment;

	MonthLoadErrorRunnable(BaseMonthFragment baseMonthFragment) {
		this.fragment = baseMonthFragment;
	}

	@Override
	public void run() {
		this.fragment.loadingLayout.setLoadingState(LoadingState.ERROR);
	}

}
