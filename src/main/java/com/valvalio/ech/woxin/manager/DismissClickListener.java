/*
 * Click listener that dismisses its LoginPromptDialog's dialog, reading the dialog field at click
 * time rather than at construction.
 */
package com.valvalio.ech.woxin.manager;

import android.view.View;

import com.valvalio.ech.woxin.utils.DialogUtils;

class DismissClickListener implements View.OnClickListener {
	final LoginPromptDialog owner;

	DismissClickListener(LoginPromptDialog loginPromptDialog) {
		this.owner = loginPromptDialog;
	}

	@Override
	public void onClick(View v) {
		DialogUtils.dismiss(owner.dialog);
	}
}
