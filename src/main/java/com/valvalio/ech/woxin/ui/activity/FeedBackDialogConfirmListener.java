/*
 * Confirm button of the feedback success dialog: it dismisses the dialog and then finishes the
 * feedback screen, reached through the result handler's activity field.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.view.View;

import com.valvalio.ech.woxin.utils.ConfirmDialog;

/**
 * 反馈成功提示信息
 */
class FeedBackDialogConfirmListener implements View.OnClickListener {

	final FeedBackResultHandler handler;
	final ConfirmDialog dialog;

	FeedBackDialogConfirmListener(FeedBackResultHandler handler, ConfirmDialog dialog) {
		this.handler = handler;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		dialog.dismiss();
		//关闭当前页面。
		handler.activity.finish();
		
	}

}
