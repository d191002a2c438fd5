/*
 * Parses the SMS-code check reply under ckeckSmsCode_node and reports it to the Android Handler.
 * It posts 10017 when resultCode is "1" and errorCode is missing or empty, and 10018 otherwise,
 * with errorMessage as obj when it is non-empty. Transport failures post 88888 instead, with the
 * result text when present.
 */
package com.valvalio.ech.woxin.ui.response;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import org.json.JSONObject;

import com.valvalio.ech.woxin.net.handler.BaseHttpResponseHandler;
import com.valvalio.ech.woxin.utils.JsonUtils;

public class CheckSmsCodeHandler extends BaseHttpResponseHandler {

	public CheckSmsCodeHandler(Handler handler) {
		super(handler);
	}

    public CheckSmsCodeHandler(Handler handler, Context context) {
        super(handler, context);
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
		parseCheckSmsCode(content);
	}

	/**
	 * Every path posts exactly one message. A null content, a missing node, or a failure without
	 * an errorMessage reaches the trailing empty 10018.
	 */
	public void parseCheckSmsCode(JSONObject content) {

		if (content != null) {
			JSONObject business_node = JsonUtils.getJSONObject(content, "ckeckSmsCode_node");
			if (business_node != null) {
				String resultCode = JsonUtils.getString(business_node, "resultCode");
				String errorCode = JsonUtils.getString(business_node, "errorCode");
				String errorMessage = JsonUtils.getString(business_node,
				"errorMessage");

				if (!TextUtils.isEmpty(resultCode) && "1".equals(resultCode)
						&& (errorCode == null || "".equals(errorCode))) {
					handler.sendEmptyMessage(10017);
					return;
				} else {
					if (!TextUtils.isEmpty(errorMessage)) {
						handler.sendMessage(handler.obtainMessage(10018, errorMessage));
						return;
					}
				}
			}
		}
		handler.sendEmptyMessage(10018);
	}
}
