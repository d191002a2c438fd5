/*
 * Reports an SMS login result read from smsPwdLogin on the inherited Handler. It posts what 11116
 * when resultCode is 1 and errorCode is empty, and otherwise what 5558, with errorMessage as obj
 * when present. Transport failures post what 88888.
 */
package com.valvalio.ech.woxin.ui.response;

import android.os.Handler;
import android.text.TextUtils;

import com.valvalio.ech.woxin.net.handler.BaseHttpResponseHandler;
import com.valvalio.ech.woxin.utils.JsonUtils;

import org.json.JSONObject;

public class SmsLoginResultHandler extends BaseHttpResponseHandler {
	public SmsLoginResultHandler(Handler handler) {
		super(handler);
	}

	@Override
	public void onFailure(int statusCode, String responseBody, Throwable error) {
		// The response body is passed as obj only when it is non-empty.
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
			handler.sendEmptyMessage(5558);
		} else {
			JSONObject loginJson = JsonUtils.optJsonObject(jsonObject, "smsPwdLogin");
			if(loginJson!=null){
				String resultCode = JsonUtils.optString(loginJson, "resultCode");
				String errorCode = JsonUtils.optString(loginJson, "errorCode");
				String errorMessage = JsonUtils.optString(loginJson, "errorMessage");
				if (!TextUtils.isEmpty(resultCode) && "1".equals(resultCode) && (errorCode == null || "".equals(errorCode))) {
					handler.sendEmptyMessage(11116);
					return;
				}
				if(!TextUtils.isEmpty(errorMessage)){
					handler.sendMessage(handler.obtainMessage(5558, errorMessage));
					return;
				}
			}
			// Covers a missing smsPwdLogin node or a failure with no errorMessage; both post 5558
			// without an obj.
			handler.sendEmptyMessage(5558);
		}
	}
}
