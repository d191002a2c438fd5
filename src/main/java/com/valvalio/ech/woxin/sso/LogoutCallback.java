/*
 * Handles the reply to the logout request. On success it reads the "logout_node" object; if the
 * server accepted the logout, it clears login data through its LogoutManager, turns off offline
 * mode and broadcasts "change_bg_color". Otherwise it sends code 2 to the UI Handler and shows a
 * toast. A failed request sends 88888. The two constructors differ only in whether a Context goes
 * to the base class.
 */
package com.valvalio.ech.woxin.sso;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.config.AppConfig;
import com.valvalio.ech.woxin.net.handler.BaseHttpResponseHandler;
import com.valvalio.ech.woxin.utils.DialogUtils;
import com.valvalio.ech.woxin.utils.JsonUtils;

import org.json.JSONObject;

/**
 * 注销登录数据回调.
 * 
 * 
 */
public class LogoutCallback extends BaseHttpResponseHandler {
	final LogoutManager owner;

	public LogoutCallback(LogoutManager logoutManager, Handler handler) {
		super(handler);
		this.owner = logoutManager;
	}

	public LogoutCallback(LogoutManager logoutManager, Handler handler,
			Context context) {
		super(handler, context);
		this.owner = logoutManager;
	}

	@Override
	public void onFailure(int statusCode, String responseString, Throwable error) {
		// Both branches send 88888 and show the same toast; they differ only in whether the
		// message carries the response body as obj.
		if (!TextUtils.isEmpty(responseString)) {
			handler.sendMessage(handler.obtainMessage(
					88888, responseString));
			MainApplication.getInstance().showShortToast("登录注销失败");
		} else {
			handler.sendMessage(handler
					.obtainMessage(88888));
			MainApplication.getInstance().showShortToast("登录注销失败");
		}
	}

	@Override
	public void onSuccess(Object response) {
		// The response is cast to JSONObject; any other type would throw ClassCastException here.
		JSONObject jsonResponse = (JSONObject) response;
		handleLogoutResponse(jsonResponse);
	}

	public void handleLogoutResponse(JSONObject jsonResponse) {
		// A null reply or a missing "logout_node" sends nothing to the Handler.
		if (jsonResponse != null) {
			JSONObject response = JsonUtils.getJSONObject(jsonResponse, "logout_node");
			if (response != null) {
				String errorCode = JsonUtils.getString(response, "errorCode");
				int resultCode = JsonUtils.getInt(response, "resultCode");
				String errorMessage = JsonUtils.getString(response, "errorMessage");

				// Counts as success when resultCode is 1 with no errorCode, or whenever errorCode
				// is the empty string. For example, resultCode 0 with errorCode "" succeeds, while
				// resultCode 1 with errorCode "E1" fails.
				if ((resultCode == 1 && errorCode == null)
						|| (errorCode != null && errorCode.equals(""))) {
					handler.sendEmptyMessage(1);
					owner.clearLoginData();
					AppConfig.offlineMode = false;
					owner.context.sendBroadcast(new Intent("change_bg_color"));
				} else {
					if (TextUtils.isEmpty(errorMessage)) {
						handler.sendEmptyMessage(2);
						MainApplication.getInstance().showShortToast("登录注销失败");
					} else {
						handler.sendMessage(handler.obtainMessage(2,
								errorMessage));
						MainApplication.getInstance().showShortToast(
								errorMessage);
					}
				}
			}
		}
	}

	@Override
	public void b_() {
		super.b_();
		// After the base class's b_, also dismisses the inherited dialog.
		DialogUtils.dismiss(dialog);
	}
}
