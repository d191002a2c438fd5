/*
 * Only closes the activity's dialog, and leaves the activity and its result as they were.
 */
package com.valvalio.ech.woxin.ui.activity.business;

import android.view.View;

/**
 * 对话框中的取消按钮事件处理
 * 
 * 
 */
class DismissListener implements View.OnClickListener {

	final ChoosedMultiBusinessActivity activity;

	DismissListener(ChoosedMultiBusinessActivity act) {
		this.activity = act;
	}

	@Override
	public void onClick(View view) {

		activity.dialog.dismiss();

	}

}
