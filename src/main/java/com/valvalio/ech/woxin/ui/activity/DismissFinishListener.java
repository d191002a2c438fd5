/*
 * Click listener for a confirm dialog that dismisses the dialog, then sets result code 301 on the
 * host's activity and finishes that activity.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.view.View;

import com.valvalio.ech.woxin.utils.ConfirmDialog;

class DismissFinishListener implements View.OnClickListener {

	final PwdModiSecHandler host;
	final ConfirmDialog dialog;

	DismissFinishListener(PwdModiSecHandler h, ConfirmDialog d) {
		this.host = h;
		this.dialog = d;
	}

	@Override
	public void onClick(View v) {
		// The dialog is dismissed first so it is not left showing on an activity that is
		// finishing.
		dialog.dismiss();
		host.activity.setResult(301);
		host.activity.finish();
	}
}
