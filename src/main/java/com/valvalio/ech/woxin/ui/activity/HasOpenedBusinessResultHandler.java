/*
 * Handles the unsubscribe result on the opened-business screen. Codes 99999 and 88888 toast
 * resource strings. Code 2236962 opens a result dialog saying the request is being processed, and
 * code 1118481 reports failure. Other codes are ignored.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.valvalio.ech.woxin.R;

/**
 * [已开通业务] 退订完毕
 */
class HasOpenedBusinessResultHandler extends Handler {

	final HasOpenedBusinessActivity activity;

	HasOpenedBusinessResultHandler(HasOpenedBusinessActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		int resultCode = msg.what;
		Object data = msg.obj;
	    if (resultCode == 99999) {// 未检测到网络连接
			activity.showToast(activity.getResources().getString(R.string.no_connection));
		} else if (resultCode == 88888) {// 网络异常
			activity.showToast(activity.getResources().getString(R.string.wait_a_moment));
		} else if (resultCode == 2236962) {
			activity.showResultDialog("您办理的业务正在受理中,办理状态请根据示例运营商官方短信提示为准!");
		} else if (resultCode == 1118481) {
			// A String obj is toasted directly through Toast.makeText with a short duration; any
			// other obj falls back to showToast with a fixed text.
			if (data != null && data instanceof String) {
				Toast.makeText(activity, (String) data, Toast.LENGTH_SHORT).show();
			} else {
				activity.showToast("退订失败!");
			}
		}
	}
}
