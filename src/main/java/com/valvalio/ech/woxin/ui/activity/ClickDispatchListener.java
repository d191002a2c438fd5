/*
 * Click listener that dismisses the ConfirmDialog it was built with each time the bound view is
 * clicked.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.view.View;

import com.valvalio.ech.woxin.utils.ConfirmDialog;

class ClickDispatchListener implements View.OnClickListener {

	final UnlockGesturePasswordActivity activity;
	final ConfirmDialog callback;
	
	ClickDispatchListener(UnlockGesturePasswordActivity activity,
			ConfirmDialog callback) {
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		callback.dismiss();
	}
}
