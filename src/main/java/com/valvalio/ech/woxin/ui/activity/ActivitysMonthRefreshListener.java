/*
 * Click listener that makes the month activity screen step forward one month by calling
 * showNextMonth on the activity it holds.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.view.View;

/**
 * 点击浏览下月活动
 */
class ActivitysMonthRefreshListener implements View.OnClickListener {

	final ActivitysMonthActivity activity;

	ActivitysMonthRefreshListener(ActivitysMonthActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showNextMonth();
	}

}
