/*
 * Shows a toast for a share outcome: code 1000 means success, 1001 failure and 1002 cancel, and
 * any other code is ignored.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.os.Handler;
import android.os.Message;

class ShareResultHandler extends Handler {
	final WebViewAcitivty activity;
	ShareResultHandler(WebViewAcitivty activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1000:
			activity.showToast("分享成功");
			break;
		case 1001:
			activity.showToast("分享失败");
			break;
		case 1002:
			activity.showToast("分享取消");
			break;
		default:
			break;
		}
	}
}
