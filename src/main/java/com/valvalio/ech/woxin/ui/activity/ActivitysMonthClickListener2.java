/*
 * Click listener that reloads the month screen by calling its loadData each time the bound view is
 * tapped.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.view.View;

class ActivitysMonthClickListener2 implements View.OnClickListener {

	final ActivitysMonthActivity activity;

	ActivitysMonthClickListener2(ActivitysMonthActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loadData();
	}

}
