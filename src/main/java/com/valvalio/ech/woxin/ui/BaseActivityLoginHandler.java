/*
 * Handles messages on the loginHandler that BaseActivity hands to LogoutManager. Codes 1, 2, 88888
 * and 99999 all clear local login data, reset AppConfig.offlineMode and the network debug flags,
 * broadcast change_bg_color and open HomeActivity; other codes are ignored.
 */
package com.valvalio.ech.woxin.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.valvalio.ech.woxin.config.AppConfig;
import com.valvalio.ech.woxin.ui.activity.HomeActivity;
import com.valvalio.ech.woxin.utils.LogUtils2;
import com.valvalio.ech.woxin.utils.NetworkUtils;

class BaseActivityLoginHandler extends Handler {

	final BaseActivity activity;

	BaseActivityLoginHandler(BaseActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// 注销请求返回后清除登录数据并回到首页
		case 1:
		case 2:
		case 88888:
		case 99999:
			LogUtils2.debug("ssoLogin", "BaseActivity-登录注销成功!");
			activity.logoutLogic.clearLoginData();
			AppConfig.offlineMode = false;
			activity.sendBroadcast(new Intent("change_bg_color"));
			Intent intent = new Intent();
			intent.setClass(activity, HomeActivity.class);
			// Goes through BaseActivity's startActivity override, which launches directly because
			// no isNeedLogin extra is set.
			activity.startActivity(intent);
			NetworkUtils.setDebugFlags(false);
			break;
		default:
			break;
		}
	}
}
