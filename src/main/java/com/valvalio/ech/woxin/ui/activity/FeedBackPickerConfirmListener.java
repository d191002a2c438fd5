/*
 * Confirm button of the category picker. It closes the popup, reads both wheel positions and looks
 * them up in the activity's provinces and cities lists. It writes the pair to selectedClass joined
 * by "|", so positions 1 and 0 over ["A","B"] and ["x"] give "B|x".
 */
package com.valvalio.ech.woxin.ui.activity;

import android.view.View;

/**
 * [意见反馈] 确定反馈项
 */
class FeedBackPickerConfirmListener implements View.OnClickListener {

	final FeedBackActivity activity;

	FeedBackPickerConfirmListener(FeedBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.popupWindow.dismiss();

		int pCurrent = activity.provinceWheel.getCurrentItem();
		int cCurrent = activity.cityWheel.getCurrentItem();

		String province = (String) activity.provinces.get(pCurrent);
		String city = (String) activity.cities.get(cCurrent);

		activity.selectedClass.setText(province + "|" + city);
	}

}
