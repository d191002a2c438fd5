/*
 * Handles text messages for the feedback screen: what 0 toasts the String in obj, and what 1 puts
 * it in statusText and selects that view so the marquee scrolling starts. Other codes are ignored.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.os.Handler;
import android.os.Message;

/**
 * [意见反馈] 页面消息处理
 */
class FeedBackTextHandler extends Handler {

	final FeedBackActivity activity;

	FeedBackTextHandler(FeedBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
			case 0:
				String alert = (String) msg.obj;
				activity.showToast(alert);
				break;
			case 1:
				activity.statusText.setText((String) msg.obj);
				activity.statusText.setSelected(true);// 设置跑马灯效果
				break;
		}
	}
}
