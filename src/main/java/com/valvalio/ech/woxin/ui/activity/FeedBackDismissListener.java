/*
 * Click listener that closes the feedback screen's popup window by dismissing it; nothing else on
 * the screen changes.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.view.View;

/**
 * [意见反馈] 关闭对话框按钮
 */
class FeedBackDismissListener implements View.OnClickListener {

	final FeedBackActivity activity;

	FeedBackDismissListener(FeedBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.popupWindow.dismiss();
	}

}
