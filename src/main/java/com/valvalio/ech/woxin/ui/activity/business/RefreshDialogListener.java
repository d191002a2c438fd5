/*
 * Click listener that closes the list activity's dialog and then refreshes the current content,
 * doing the same steps as DismissAndRefreshListener.
 */
package com.valvalio.ech.woxin.ui.activity.business;

import android.view.View;

class RefreshDialogListener implements View.OnClickListener {

	final SimpleListBusinessActivity activity;

	RefreshDialogListener(final SimpleListBusinessActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 关闭当前弹出框
		activity.dialog.dismiss();
		// 刷新
		activity.refreshCurrent();
	}

}
