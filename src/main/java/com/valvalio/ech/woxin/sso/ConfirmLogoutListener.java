/*
 * Confirm-button listener for the logout dialog: it closes the dialog first, then calls
 * LogoutManager.logoutWithDialog to send the logout request.
 */
package com.valvalio.ech.woxin.sso;

import android.view.View;

import com.valvalio.ech.woxin.utils.ConfirmDialog;

class ConfirmLogoutListener implements View.OnClickListener {
	final LogoutManager owner;
	final ConfirmDialog dialog;

	ConfirmLogoutListener(LogoutManager logoutManager, ConfirmDialog dialog) {
		this.owner = logoutManager;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		owner.logoutWithDialog();
	}
}
