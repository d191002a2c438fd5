/*
 * Click listener that reloads the list activity's current content through refreshCurrent and does
 * not touch any dialog.
 */
package com.valvalio.ech.woxin.ui.activity.business;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {

	final SimpleListBusinessActivity activity;

	RefreshClickListener(final SimpleListBusinessActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.refreshCurrent();
	}
}
