/*
 * Confirm listener for the unsubscribe dialog: it closes the confirmation dialog, then starts the
 * progress step for the business it captured.
 */
package com.valvalio.ech.woxin.ui.activity.business;

import android.view.View;

import com.valvalio.ech.woxin.db.dao.BusinessInfo;

class UnsubscribeConfirmListener implements View.OnClickListener {

	final SimpleListBusinessActivity activity;
	final BusinessInfo bean;

	UnsubscribeConfirmListener(final SimpleListBusinessActivity activity, final BusinessInfo bean) {
		this.activity = activity;
		this.bean = bean;
	}

	@Override
	public void onClick(View v) {
		// The confirmation dialog is closed before the progress step starts.
		activity.dialog.dismiss();
		// 显示等待页面
		SimpleListBusinessActivity.showUnsubscribeProgress(activity, bean);
	}
}
