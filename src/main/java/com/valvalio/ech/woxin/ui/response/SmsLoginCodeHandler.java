/*
 * Reads an SMS login response under smsPwdLogin and reports it on the inherited Handler. On
 * success, meaning resultCode 1 with an empty errorCode, LoginInfoStore fills a UserInfo and what
 * 1117 is posted with it. Other cases post what 279, with errorMessage as obj when present.
 * Transport failures post nothing.
 */
package com.valvalio.ech.woxin.ui.response;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.valvalio.ech.woxin.model.UserInfo;
import com.valvalio.ech.woxin.net.handler.BaseHttpResponseHandler;
import com.valvalio.ech.woxin.sso.LoginInfoStore;
import com.valvalio.ech.woxin.utils.JsonUtils;
import com.valvalio.ech.woxin.utils.LogUtils;

import org.json.JSONObject;

public class SmsLoginCodeHandler extends BaseHttpResponseHandler {

	public SmsLoginCodeHandler(Handler handler) {
		super(handler);
	}

	@Override
	public void onFailure(int statusCode, String responseBody, Throwable error) {
	}

	@Override
	public void onSuccess(Object response) {
		onResponseSuccess((JSONObject) response);
	}

	public void onResponseSuccess(JSONObject jsonObject) {
		Log.d(SmsLoginCodeHandler.class.getSimpleName(), ">>>----------loginsmscoderesp:" + jsonObject);
		if (null == jsonObject) {
			handler.sendEmptyMessage(279);
		} else {
			UserInfo user = new UserInfo();
			JSONObject smsPwdLogin = JsonUtils.optJsonObject(jsonObject, "smsPwdLogin");
			if (smsPwdLogin != null) {
				String errorMessage = JsonUtils.optString(smsPwdLogin, "errorMessage");
				if (!TextUtils.isEmpty(errorMessage)) {
					user.setErrorMessage(errorMessage);
				}
				String errorCode = JsonUtils.optString(smsPwdLogin, "errorCode");
				// A non-numeric errorCode is logged and ignored rather than ending the parse.
				if (!TextUtils.isEmpty(errorCode)) {
					try {
						user.setErrorCode(Integer.parseInt(errorCode));
					} catch (NumberFormatException e) {
						LogUtils.error("SmsLoginResolver", e.toString());
					}
				}
				String resultCode = JsonUtils.optString(smsPwdLogin, "resultCode");
				// Any non-empty errorCode blocks success even when resultCode is 1, because the
				// check uses the raw string.
				if (!TextUtils.isEmpty(resultCode) && "1".equals(resultCode) && (errorCode == null || "".equals(errorCode))) {
					LoginInfoStore.parseUserInfo(user, smsPwdLogin);
					handler.sendMessage(handler.obtainMessage(1117, user));
					return;
				}
				if (!TextUtils.isEmpty(errorMessage)) {
					handler.sendMessage(handler.obtainMessage(279, errorMessage));
					return;
				}
			}
			// Reached when smsPwdLogin is missing, or on a failure with no errorMessage.
			handler.sendEmptyMessage(279);
		}
	}
}
