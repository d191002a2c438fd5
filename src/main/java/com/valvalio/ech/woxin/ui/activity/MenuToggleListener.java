package com.valvalio.ech.woxin.ui.activity;

import android.view.View;

class MenuToggleListener implements View.OnClickListener {
	final WebViewAcitivty activity;
	MenuToggleListener(WebViewAcitivty activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		// stopped tracks whether the popup is showing; each click flips the popup and the
		// flag together.
		if (activity.stopped) {
			activity.sharePopup.dismiss();
			activity.stopped = false;
		} else {
			activity.sharePopup.showAsDropDown(activity.backLayout);
			activity.stopped = true;
		}
	}
}
