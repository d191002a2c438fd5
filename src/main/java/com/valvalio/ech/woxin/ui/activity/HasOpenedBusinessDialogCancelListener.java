/*
 * Cancel button of the unsubscribe confirm dialog: it only dismisses the dialog and sends no
 * unsubscribe request.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.view.View;

import com.valvalio.ech.woxin.utils.ConfirmDialog;

/**
 * [已开通业务] 退订确认，取消。
 */
class HasOpenedBusinessDialogCancelListener implements View.OnClickListener {

	final HasOpenedBusinessActivity activity;
	final ConfirmDialog dialog;

	HasOpenedBusinessDialogCancelListener(HasOpenedBusinessActivity activity, ConfirmDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
