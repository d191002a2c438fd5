/*
 * Checks each gesture drawn on the unlock screen against the pattern saved for the current mobile
 * number; a match closes the screen and a mismatch counts an error.
 */
package com.valvalio.ech.woxin.ui.activity;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.ui.widget.DataLoadCallback;

import java.util.List;

class UnlockPatternListener implements DataLoadCallback{
	final UnlockGesturePasswordActivity activity;
	
	UnlockPatternListener(UnlockGesturePasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPreLoad() {
	}

	@Override
	public void onDataLoaded(List data) {
		// Check the input pattern
		if (activity.preferenceStore.checkPattern(
				MainApplication.getInstance().getMobile2(), data)) {
			activity.finish();
			
		} else {
			// Wrong pattern, increase number of errors
			activity.errorCount++;
			activity.onWrongPattern();

			// Three or more errors make the pattern invalid
			if (activity.errorCount >= 3) {
				activity.invalidState = 1;
				activity.onInvalidPattern();
			}
		}
	}

	@Override
	public void onRefreshStart() {

	}

	@Override
	public void onDataRefreshed(List data) {
	}
}
