/*
 * Posted for the offline logout path: shows a check-your-network toast and dismisses the loading
 * dialog that logoutWithDialog stored in progressDialog.
 */
package com.valvalio.ech.woxin.sso;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.utils.DialogUtils;

class LogoutFailedTask implements Runnable {
	final LogoutManager owner;

	LogoutFailedTask(LogoutManager owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		MainApplication.getInstance().showShortToast("登录注销失败,亲,请检查网络设置.");
		DialogUtils.dismiss(owner.progressDialog);
	}
}
