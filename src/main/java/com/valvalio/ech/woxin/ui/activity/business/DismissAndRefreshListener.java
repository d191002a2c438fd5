/*
 * Click listener that closes the list activity's current dialog and then reloads the current list
 * through refreshCurrent.
 */
package com.valvalio.ech.woxin.ui.activity.business;

import android.view.View;

class DismissAndRefreshListener implements View.OnClickListener {

	final SimpleListBusinessActivity activity;

	DismissAndRefreshListener(final SimpleListBusinessActivity activity) {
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
