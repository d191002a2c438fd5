/*
 * Makes the same smsPwdLogin check as the other login handlers, with its own codes. It posts what
 * 10014 on success (resultCode 1, empty errorCode) and what 10015 on failure, with errorMessage as
 * obj when present. Transport failures post what 88888.
 */
package com.valvalio.ech.woxin.ui.response;

import android.os.Handler;
import android.text.TextUtils;

import com.valvalio.ech.woxin.net.handler.BaseHttpResponseHandler;
import com.valvalio.ech.woxin.utils.JsonUtils;

import org.json.JSONObject;

public class SmsPwdLoginHandler extends BaseHttpResponseHandler {
	public SmsPwdLoginHandler(Handler handler) {
		super(handler);
	}

	@Override
	public void onFailure(int statusCode, String responseBody, Throwable error) {
		if (!TextUtils.isEmpty(responseBody)) {
			handler.sendMessage(handler.obtainMessage(88888, responseBody));
		} else {
			handler.sendMessage(handler.obtainMessage(88888));
		}
	}

	@Override
	public void onSuccess(Object response) {
		onResponseSuccess((JSONObject) response);
	}

	public void onResponseSuccess(JSONObject jsonObject) {
		if (null == jsonObject) {
			handler.sendEmptyMessage(10015);
		} else {
			JSONObject smsPwdLoginJson = JsonUtils.optJsonObject(jsonObject, "smsPwdLogin");
			if (smsPwdLoginJson != null) {
				String errorcode = JsonUtils.optString(smsPwdLoginJson, "errorCode");
				String resultCode = JsonUtils.optString(smsPwdLoginJson, "resultCode");
				String errorMessage = JsonUtils.optString(smsPwdLoginJson, "errorMessage");
				// For example, resultCode 1 with errorCode 2001 fails here and falls through to
				// the errorMessage check.
				if (!TextUtils.isEmpty(resultCode) && "1".equals(resultCode) && (errorcode == null || "".equals(errorcode))) {
					handler.sendEmptyMessage(10014);
					return;
				}
				if (!TextUtils.isEmpty(errorMessage)) {
					handler.sendMessage(handler.obtainMessage(10015, errorMessage));
					return;
				}
			}
			// A missing smsPwdLogin node or a failure without errorMessage ends here with 10015
			// and no obj.
			handler.sendEmptyMessage(10015);
		}
	}
}
