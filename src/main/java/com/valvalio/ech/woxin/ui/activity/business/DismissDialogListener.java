/*
 * Click listener that only closes the list activity's current dialog and leaves the shown data as
 * it is.
 */
package com.valvalio.ech.woxin.ui.activity.business;

import android.view.View;

class DismissDialogListener implements View.OnClickListener {

	final SimpleListBusinessActivity activity;

	DismissDialogListener(final SimpleListBusinessActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 关闭当前弹出框
		activity.dialog.dismiss();
	}
}
