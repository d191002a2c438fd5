/*
 * Hides the letter hint; it is posted with a delay after each letter-bar touch so the hint
 * disappears afterwards.
 */
package com.valvalio.ech.woxin.ui.activity.address;

import android.view.View;

class HideHintRunnable implements Runnable{
	
	private final MutilContactActivity activity;

	HideHintRunnable(MutilContactActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.hintView.setVisibility(View.GONE);
	}
}
