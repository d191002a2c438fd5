/*
 * Closes the activity's dialog, sets result code 204, then finishes the activity, so the result is
 * set before the screen ends.
 */
package com.valvalio.ech.woxin.ui.activity.business;

import android.view.View;

/**
 * 对话框中的按钮事件处理：关闭对话框，返回结果并结束界面<br>
 * 
 * 
 */
class DismissFinishListener implements View.OnClickListener {

	final ChoosedMultiBusinessActivity activity;

	DismissFinishListener(ChoosedMultiBusinessActivity act) {
		this.activity = act;
	}

	@Override
	public void onClick(View view) {

		activity.dialog.dismiss();
		activity.setResult(204);
		activity.finish();

	}

}
