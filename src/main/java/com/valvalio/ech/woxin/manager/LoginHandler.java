/*
 * Receives the reply to LoginRequester's login query and forwards a result code to the owner's
 * current callback Handler.
 */
package com.valvalio.ech.woxin.manager;

import android.os.Handler;
import android.os.Message;

import com.valvalio.ech.woxin.MainApplication;

class LoginHandler extends Handler {
	final LoginRequester owner;

	LoginHandler(LoginRequester loginRequester) {
		this.owner = loginRequester;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Codes 1164 and 2328 pass through unchanged. Codes 4656, 88888 and 99999 all collapse to
		// 4656, after a String in msg.obj is shown as a toast. Other codes are dropped.
		switch (msg.what) {
		case 1164:
			owner.callback.sendEmptyMessage(1164);
			break;
		case 2328:
			owner.callback.sendEmptyMessage(2328);
			break;
		case 4656:
		case 88888:
		case 99999:
			// 失败时提示返回的错误信息
			if (msg.obj != null && msg.obj instanceof String) {
				String errorMsg = (String) msg.obj;
				MainApplication.getInstance().showShortToast(errorMsg);
			}
			owner.callback.sendEmptyMessage(4656);
			break;
		}
	}

}
