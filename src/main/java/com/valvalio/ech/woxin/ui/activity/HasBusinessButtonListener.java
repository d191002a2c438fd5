/*
 * Click listener that makes the handled-business screen load its activities again by calling
 * loadActivities on the held activity.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.view.View;

/**
 * [已办业务] 加载按钮
 */
class HasBusinessButtonListener implements View.OnClickListener {

	final HasBusinessActivity activity;

	HasBusinessButtonListener(HasBusinessActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loadActivities();
	}

}
