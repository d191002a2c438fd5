/*
 * Runs whenever the feedback popup is dismissed, by any route, and restores the screen background
 * alpha to 1, fully opaque.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.widget.PopupWindow;

/**
 * [意见反馈] 弹窗关闭时恢复背景透明度
 */
class FeedBackPopupDismissListener implements PopupWindow.OnDismissListener {

	final FeedBackActivity activity;

	FeedBackPopupDismissListener(FeedBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		activity.setBackgroundAlpha(1f);
	}
}
