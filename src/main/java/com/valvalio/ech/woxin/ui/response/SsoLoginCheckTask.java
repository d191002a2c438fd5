/*
 * Checks a single sign-on session response and sends the caller's Handler one empty message: 7712
 * when session_node has resultCode "1", otherwise 15424.
 */
package com.valvalio.ech.woxin.ui.response;

import android.os.Handler;

import org.json.JSONObject;

import com.valvalio.ech.woxin.net.handler.BaseHttpResponseHandler;
import com.valvalio.ech.woxin.utils.JsonUtils;
import com.valvalio.ech.woxin.utils.LogUtils2;

public class SsoLoginCheckTask extends BaseHttpResponseHandler {

	public SsoLoginCheckTask(Handler handler) {

		super(handler);

	}

	@Override
	public void onFailure(int statusCode, String content, Throwable error) {

	}

	@Override
	public void onSuccess(Object response) {

		parseSsoResult((JSONObject) response);
	}

	/**
	 * 处理返回结果的
	 * 
	 * @param response
	 */
	public void parseSsoResult(JSONObject response) {

		// The flag makes the failure message go out only when the success message did not,
		// covering a null response, a missing node and any other resultCode.
		boolean isSsoValid = false;
		if (response != null) {
			JSONObject sessionNode = JsonUtils.getJSONObject(response, "session_node");
			if (sessionNode != null) {
				String resultCode = JsonUtils.getString(sessionNode, "resultCode");
				if ("1".equals(resultCode)) {
					LogUtils2.debug("ssoLogin", "sso valid is success");
					isSsoValid = true;
					handler.sendEmptyMessage(7712);
				}
			}
		}
		if (!isSsoValid) {
			LogUtils2.debug("ssoLogin", "sso valid is fail");
			handler.sendEmptyMessage(15424);
		}

	}

}
