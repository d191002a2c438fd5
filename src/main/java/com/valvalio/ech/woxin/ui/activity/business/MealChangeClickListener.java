/*
 * Click listener that closes the meal change activity's dialog through DialogUtils.dismiss and
 * does nothing else.
 */
package com.valvalio.ech.woxin.ui.activity.business;

import android.view.View;

import com.valvalio.ech.woxin.utils.DialogUtils;

class MealChangeClickListener implements View.OnClickListener {

	final MealChangeActivity activity;

	MealChangeClickListener(final MealChangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		DialogUtils.dismiss(activity.dialog);
	}
}
