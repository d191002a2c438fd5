/*
 * Handler that reports a share outcome with a toast: what 1000, 1001 and 1002 each show their own
 * message, and other codes are ignored.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.os.Handler;
import android.os.Message;

class ShareHandler extends Handler {

	final ShareActivity activity;

	ShareHandler(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			case 1000 :
				activity.showToast("分享成功");
				break;

			case 1001 :
				activity.showToast("分享失败");
				break;
			case 1002 :
				activity.showToast("分享取消");
				break;

			default :
				break;
		}
	};
}
