/*
 * Interprets an SMS-password login response as a two-way outcome for the caller's Handler. An
 * empty message 1 means success; what 2 means failure, with the server errorMessage as obj when it
 * is non-empty. 88888, with the body when one is present, means the request itself failed. Success
 * needs resultCode "1" and an empty or absent errorCode.
 */
package com.valvalio.ech.woxin.ui.response;

import android.os.Handler;
import android.text.TextUtils;

import org.json.JSONObject;

import com.valvalio.ech.woxin.net.handler.BaseHttpResponseHandler;
import com.valvalio.ech.woxin.utils.JsonUtils;

public class SmsPwdLoginTask extends BaseHttpResponseHandler {

	public SmsPwdLoginTask(Handler handler) {

		super(handler);

	}

	@Override
	public void onFailure(int statusCode, String content, Throwable error) {

		if (!TextUtils.isEmpty(content)) {
			handler.sendMessage(handler.obtainMessage(88888, content));
		} else {
			handler.sendMessage(handler.obtainMessage(88888));
		}
	}

	@Override
	public void onSuccess(Object response) {

		parseSmsLoginResult((JSONObject) response);
	}

	/**
	 * 处理返回结果的
	 * 
	 * @param response
	 */
	public void parseSmsLoginResult(JSONObject response) {

		if (response == null) {
			// A null response counts as a failure with no obj.
			handler.sendEmptyMessage(2);
		} else {
			JSONObject ssoLoginCheckNode = JsonUtils.getJSONObject(response, "smsPwdLogin");
			if (ssoLoginCheckNode != null) {

				String errorMessage = JsonUtils.getString(ssoLoginCheckNode, "errorMessage");
				String resultCode = JsonUtils.getString(ssoLoginCheckNode, "resultCode");
				String errorCode = JsonUtils.getString(ssoLoginCheckNode, "errorCode");
				if (!TextUtils.isEmpty(resultCode) && "1".equals(resultCode) && (errorCode == null || "".equals(errorCode))) {
					handler.sendEmptyMessage(1);
				} else {
					// Without a server message the receiver gets 2 with a null obj and must supply
					// its own text.
					if (!TextUtils.isEmpty(errorMessage)) {
						handler.sendMessage(handler.obtainMessage(2, errorMessage));
					}else{
						handler.sendEmptyMessage(2);
					}
				}
			}else{
				// A response lacking smsPwdLogin also counts as a failure.
				handler.sendEmptyMessage(2);
			}

		}

	}

}
