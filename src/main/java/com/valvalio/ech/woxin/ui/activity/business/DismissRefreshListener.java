/*
 * Closes the activity's dialog, then calls the activity's onActionClick once the dialog is gone.
 */
package com.valvalio.ech.woxin.ui.activity.business;

import android.view.View;

/**
 * 对话框中的按钮事件处理：关闭对话框后继续操作
 * 
 * 
 */
class DismissRefreshListener implements View.OnClickListener {

	final ChoosedMultiBusinessActivity activity;

	DismissRefreshListener(ChoosedMultiBusinessActivity act) {
		this.activity = act;
	}

	@Override
	public void onClick(View view) {

		activity.dialog.dismiss();
		activity.onActionClick();

	}

}
