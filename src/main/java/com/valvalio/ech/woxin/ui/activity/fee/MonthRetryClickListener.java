/*
 * Retry click for the month fragment's loading layout: each click calls requestBill to load that
 * month again.
 */
package com.valvalio.ech.woxin.ui.activity.fee;

import android.view.View;

class MonthRetryClickListener implements View.OnClickListener {

	final BaseMonthFragment fragment;

	MonthRetryClickListener(BaseMonthFragment baseMonthFragment) {
		this.fragment = baseMonthFragment;
	}

	@Override
	public void onClick(View v) {
		this.fragment.requestBill();
	}
}
