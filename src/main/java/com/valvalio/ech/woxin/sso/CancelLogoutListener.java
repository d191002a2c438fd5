/*
 * Cancel-button listener for the logout confirmation dialog built in LogoutManager.confirmLogout;
 * it only dismisses that dialog and leaves the login state as it was.
 */
package com.valvalio.ech.woxin.sso;

import android.view.View;

import com.valvalio.ech.woxin.utils.ConfirmDialog;

class CancelLogoutListener implements View.OnClickListener {
	final LogoutManager owner;
	final ConfirmDialog dialog;

	CancelLogoutListener(LogoutManager logoutManger, ConfirmDialog dialog) {
		this.owner = logoutManger;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
