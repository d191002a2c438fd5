/*
 * Receives the SSO check replies for BaseActivity. 4436 calls logout on the activity's
 * LogoutManager, 1109 calls the onLogout hook, and every other code is ignored.
 */
package com.valvalio.ech.woxin.ui;

import android.os.Handler;
import android.os.Message;

import com.valvalio.ech.woxin.utils.LogUtils2;

class BaseActivityLogoutHandler extends Handler {

	final BaseActivity activity;

	BaseActivityLogoutHandler(BaseActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 4436:
			// 需要发送注销请求
			LogUtils2.debug("ssoLogin", "BaseActivity-发送登录注销请求");
			activity.logoutLogic.logout();
			break;
		case 1109:
			activity.onLogout();
			break;
		default:
			break;
		}
	}
}
