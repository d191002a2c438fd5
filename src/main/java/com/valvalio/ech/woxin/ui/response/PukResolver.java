/*
 * Fetches a PUK code from bis_node and posts it to the handler. Code 2 carries the PUK, or a
 * placeholder text when the field is empty; code 1 carries the error text, or an empty string for
 * transport and other failures.
 */
package com.valvalio.ech.woxin.ui.response;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.valvalio.ech.woxin.net.handler.BaseHttpResponseHandler;
import com.valvalio.ech.woxin.utils.JsonUtils;

import org.json.JSONObject;

/**
 * PUK查询
 */
public class PukResolver extends BaseHttpResponseHandler {
	public static final String TAG = PukResolver.class.getSimpleName();

	public PukResolver(Handler handler) {
		super(handler);
	}

	/**
	 * Uses a new Message rather than obtainMessage, with what as the result code and obj as the
	 * payload.
	 */
	private void sendResult(int d, Object obj) {
		Message message = new Message();
		message.what = d;
		message.obj = obj;
		handler.sendMessage(message);
	}

	@Override
	public void onFailure(int statusCode, String headers, Throwable throwable) {
		sendResult(1, "");
	}

	@Override
	public void onSuccess(Object obj) {
		handleResponse((JSONObject) obj);
	}

	public void handleResponse(JSONObject t) {
		if (t != null) {
			JSONObject node = JsonUtils.getJSONObject(t, "bis_node");
			if (node != null) {
				String resultCode = JsonUtils.getString(node, "resultCode");
				String errorCode = JsonUtils.getString(node, "errorCode");
				String errorMessage = JsonUtils.getString(node, "errorMessage");
				// Success needs resultCode "1" and an absent or empty errorCode.
				if (!TextUtils.isEmpty(resultCode) && "1".equals(resultCode)
						&& (errorCode == null || "".equals(errorCode))) {
					JSONObject jsonObject = JsonUtils.getJSONObject(node, "resultObj");
					if (jsonObject != null) {
						String strPuk = JsonUtils.getString(jsonObject, "PUK");
						// A missing or empty PUK still counts as success: the receiver gets code 2
						// with the placeholder instead of code 1.
						if (strPuk == null || "".equals(strPuk)) {
							strPuk = "暂无";
							sendResult(2, strPuk);
						} else {
							sendResult(2, strPuk);
						}
						return;
					}
				} else {
					if (!TextUtils.isEmpty(errorMessage)) {
						sendResult(1, errorMessage);
						return;
					}
				}
			}
		}
		// Reached for a null body, a missing bis_node or resultObj, or an error without text.
		sendResult(1, "");
	}


}
