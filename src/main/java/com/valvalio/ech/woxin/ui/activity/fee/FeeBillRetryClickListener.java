/*
 * Retry click for the activity's loading layout: each click calls loadMonths to request the month
 * list again.
 */
package com.valvalio.ech.woxin.ui.activity.fee;

import android.view.View;

class FeeBillRetryClickListener implements View.OnClickListener {

	final FeeBillActivity activity;

	FeeBillRetryClickListener(FeeBillActivity feeBillActivity) {
		this.activity = feeBillActivity;
	}

	@Override
	public void onClick(View v) {
		this.activity.loadMonths();
	}

}
