/*
 * Handles messages on the handler that BaseSuperFragment gives to LogoutManager. Codes 1, 2, 88888
 * and 99999 clear login data and reset AppConfig.offlineMode and the network debug flags. If the
 * fragment still has an activity, they also broadcast change_bg_color and open HomeActivity; other
 * codes are ignored.
 */
package com.valvalio.ech.woxin.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.valvalio.ech.woxin.config.AppConfig;
import com.valvalio.ech.woxin.ui.activity.HomeActivity;
import com.valvalio.ech.woxin.utils.LogUtils2;
import com.valvalio.ech.woxin.utils.NetworkUtils;

class BaseSuperFragmentLoginHandler extends Handler {

	final BaseSuperFragment fragment;

	BaseSuperFragmentLoginHandler(BaseSuperFragment fragment) {
		super();
		this.fragment = fragment;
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
			LogUtils2.debug("ssoLogin", "BaseSuperFragment_登录注销成功!");
			fragment.logoutLogic.clearLoginData();

			AppConfig.offlineMode = false;
			// getActivity() returns null once the fragment is detached; the broadcast and
			// navigation are skipped in that case.
			Activity activity = fragment.getActivity();
			if (activity != null) {
				activity.sendBroadcast(
						new Intent("change_bg_color"));
				Intent intent = new Intent();
				intent.setClass(activity, HomeActivity.class);

				activity.startActivity(intent);
			}

			// Runs whether or not the fragment is still attached.
			NetworkUtils.setDebugFlags(false);
			break;
		default:
			break;
		}
	}
}
