/*
 * Checks an ssoActivate response and posts what 1928 on the inherited Handler only when resultCode
 * is 1 and errorCode is empty. Every other outcome posts nothing, including a null response, a
 * missing node and a transport failure.
 */
package com.valvalio.ech.woxin.ui.response;

import android.os.Handler;
import android.text.TextUtils;

import com.valvalio.ech.woxin.net.handler.BaseHttpResponseHandler;
import com.valvalio.ech.woxin.utils.JsonUtils;

import org.json.JSONObject;

public class SsoActivateHandler extends BaseHttpResponseHandler {
	public SsoActivateHandler(Handler handler) {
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
		if (null != jsonObject) {
			JSONObject smsPwdLoginJson = JsonUtils.optJsonObject(jsonObject, "ssoActivate");
			if (smsPwdLoginJson != null) {
				String resultCode = JsonUtils.optString(smsPwdLoginJson, "resultCode");
				String errorcode = JsonUtils.optString(smsPwdLoginJson, "errorCode");
				// Any non-empty errorCode blocks the success message, even with resultCode 1.
				if (!TextUtils.isEmpty(resultCode) && "1".equals(resultCode) && (errorcode == null || "".equals(errorcode))) {
					handler.sendEmptyMessage(1928);
					return;
				}
			}
		}
	}
}
