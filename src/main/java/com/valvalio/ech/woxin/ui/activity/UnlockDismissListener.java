/*
 * When the unlock dialog is dismissed, locks the pattern view, deletes the stored and cached
 * gesture password for the current mobile number, then logs out through the gesture lock manager.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.content.DialogInterface;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.utils.FileCache;

class UnlockDismissListener implements DialogInterface.OnDismissListener{
	final UnlockGesturePasswordActivity activity;
	
	UnlockDismissListener(UnlockGesturePasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Prevent drawing
		activity.patternView.disableInput();

		// Delete the gesture password
		activity.preferenceStore.removePattern(MainApplication
				.getInstance().getMobile2());
		// Delete cache gesture password
		FileCache.getDefault(activity).remove(
				MainApplication.getInstance().getMobile2()
						+ "_secretPwd");

		// Logout runs last, after both copies of the gesture password are gone.
		activity.gestureLockManager
				.logout();
	}
	
}
