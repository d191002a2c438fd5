/*
 * Runnable that clears whatever gesture is currently drawn on the unlock activity's pattern view.
 */
package com.valvalio.ech.woxin.ui.activity;

class PatternClearRunnable implements Runnable{
	final UnlockGesturePasswordActivity activity;
	
	PatternClearRunnable(UnlockGesturePasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Clear the pattern
		activity.patternView.clearPattern();
	}
}
