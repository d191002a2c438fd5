/*
 * On click, runs the unlock activity's onInvalidPattern, the same step taken after three wrong
 * gestures.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.view.View;

class UnlockClickListener implements android.view.View.OnClickListener{
	
	final UnlockGesturePasswordActivity activity;
	
	UnlockClickListener(UnlockGesturePasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onInvalidPattern();
	}
	
}
