package com.valvalio.ech.woxin.ui.activity;

import android.view.View;

import com.valvalio.ech.woxin.utils.ConfirmDialog;

class ConfirmDialogClickListener implements View.OnClickListener {
	final ConfirmDialog d;
	final CustomServiceAssistanceActivity activity;

	ConfirmDialogClickListener(CustomServiceAssistanceActivity serviceassitance, ConfirmDialog confirmdialog) {
		activity = serviceassitance;
		d = confirmdialog;
	}

	/**
	 * Only closes the dialog. The activity reference is kept but not used here.
	 */
	@Override
	public void onClick(View view) {
		d.dismiss();

	}
}
