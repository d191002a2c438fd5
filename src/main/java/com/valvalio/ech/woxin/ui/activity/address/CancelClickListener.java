/*
 * Closes the contact picker without calling the selection callback, so the current selection is
 * not reported back.
 */
package com.valvalio.ech.woxin.ui.activity.address;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
	
	private final MutilContactActivity activity;

	CancelClickListener(MutilContactActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
