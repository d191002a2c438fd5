/*
 * Receives the reply to LoginRequester's draw request and forwards a result code to the owner's
 * current callback Handler.
 */
package com.valvalio.ech.woxin.manager;

import android.os.Handler;
import android.os.Message;

import com.valvalio.ech.woxin.MainApplication;

class DrawHandler extends Handler {
	final LoginRequester owner;

	DrawHandler(LoginRequester loginRequester) {
		this.owner = loginRequester;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Code 1172 passes through unchanged. Codes 2344, 88888 and 99999 all become 2344, after a
		// String in msg.obj is shown as a toast. Other codes are dropped.
		switch (msg.what) {
		case 1172:
			owner.callback.sendEmptyMessage(1172);
			break;
		case 2344:
		case 88888:
		case 99999:
			// 失败时提示返回的错误信息
			if (msg.obj != null && msg.obj instanceof String) {
				String errorMsg = (String) msg.obj;
				MainApplication.getInstance().showShortToast(errorMsg);
			}
			owner.callback.sendEmptyMessage(2344);
			break;
		}
	}
}
