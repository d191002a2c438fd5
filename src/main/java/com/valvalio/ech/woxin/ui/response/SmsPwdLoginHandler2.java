/*
 * Reports the SMS password login result found under smsPwdLogin to the Android Handler. It posts 1
 * when resultCode is "1" with a missing or empty errorCode, and 2 otherwise, with errorMessage as
 * obj if it is not empty. Network failures post 88888.
 */
package com.valvalio.ech.woxin.ui.response;

import android.os.Handler;
import android.text.TextUtils;

import org.json.JSONObject;

import com.valvalio.ech.woxin.net.handler.BaseHttpResponseHandler;
import com.valvalio.ech.woxin.utils.JsonUtils;

public class SmsPwdLoginHandler2 extends BaseHttpResponseHandler {

	public SmsPwdLoginHandler2(Handler mHandler) {
		super(mHandler);
	}

	@Override
	public void onFailure(int statusCode, String result, Throwable e) {

		if (!TextUtils.isEmpty(result)) {
			handler.sendMessage(handler.obtainMessage(88888, result));
		} else {
			handler.sendMessage(handler.obtainMessage(88888));
		}
	}

	@Override
	public void onSuccess(Object res) {
		JSONObject content = (JSONObject) res;
		parseSmsLogin(content);
	}

	/**
	 * Each path posts exactly one message. Failures without an errorMessage, including a missing
	 * node, fall to the empty 2 at the end.
	 */
	public void parseSmsLogin(JSONObject content) {
		JSONObject smsPwdLogin = JsonUtils.getJSONObject(content, "smsPwdLogin");
		if (smsPwdLogin != null) {
			String errorCode = JsonUtils.getString(smsPwdLogin, "errorCode");
			String resultCode = JsonUtils.getString(smsPwdLogin, "resultCode");
			String errorMessage = JsonUtils.getString(smsPwdLogin,
					"errorMessage");
			if (!TextUtils.isEmpty(resultCode) && "1".equals(resultCode)
					&& (errorCode == null || "".equals(errorCode))) {
				handler.sendEmptyMessage(1);
				return;
			} else {
				if (!TextUtils.isEmpty(errorMessage)) {
					handler.sendMessage(handler.obtainMessage(2, errorMessage));
					return;
				}
			}
		}
		handler.sendEmptyMessage(2);
	}
}
