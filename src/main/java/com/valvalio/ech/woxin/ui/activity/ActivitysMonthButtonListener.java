/*
 * Click listener that makes the month activity screen step back one month by calling showPrevMonth
 * on the activity it holds.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.view.View;

/**
 * 点击浏览上月活动
 */
class ActivitysMonthButtonListener implements View.OnClickListener {

	final ActivitysMonthActivity activity;

	ActivitysMonthButtonListener(ActivitysMonthActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showPrevMonth();
	}

}
