/*
 * Keeps the query screen's three tabs in step with the RadioGroup. On each checked change it marks
 * exactly one tab checked, colours it blue and the other two #333333, and hands the adapter that
 * tab's item list. The service, network and account lists live on the activity, and only the list
 * handed to changeDataList changes. An id outside the three cases leaves the tabs and the list
 * untouched.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.graphics.Color;
import android.widget.RadioGroup;

import com.valvalio.ech.woxin.R;

/**
 * [我要查] tab切换触发事件
 */
class ExtremeQueryTabListener implements
		RadioGroup.OnCheckedChangeListener {

	final ExtremeQueryActivity activity;

	ExtremeQueryTabListener(
			ExtremeQueryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each case sets all three tabs rather than just the new one, so the previously selected
		// tab loses both its checked state and its blue text.
		switch (checkedId) {
			case R.id.extremeQueryTabService:
				activity.firstTab.setChecked(true);
				activity.secondTab.setChecked(false);
				activity.thirdTab.setChecked(false);

				activity.firstTab.setTextColor(activity.getResources().getColor(R.color.blue));
				activity.secondTab.setTextColor(Color.parseColor("#333333"));
				activity.thirdTab.setTextColor(Color.parseColor("#333333"));

				activity.adapter.changeDataList(activity.serviceItems);
				break;

			case R.id.extremeQueryTabNet:
				activity.firstTab.setChecked(false);
				activity.secondTab.setChecked(true);
				activity.thirdTab.setChecked(false);

				activity.firstTab.setTextColor(Color.parseColor("#333333"));
				activity.secondTab.setTextColor(activity.getResources().getColor(R.color.blue));
				activity.thirdTab.setTextColor(Color.parseColor("#333333"));

				activity.adapter.changeDataList(activity.networkItems);
				break;

			case R.id.extremeQueryTabAccount:
				activity.firstTab.setChecked(false);
				activity.secondTab.setChecked(false);
				activity.thirdTab.setChecked(true);

				activity.firstTab.setTextColor(Color.parseColor("#333333"));
				activity.secondTab.setTextColor(Color.parseColor("#333333"));
				activity.thirdTab.setTextColor(activity.getResources().getColor(R.color.blue));

				activity.adapter.changeDataList(activity.accountItems);
				break;
		}
	}

}
