/*
 * Checks real-name status from realname_node and posts the raw "real" value under code 2. Every
 * failure posts code 1 with one fixed message, including transport errors, a resultCode other than
 * "1" and any exception. The constructor also passes a Context to the base class.
 */
package com.valvalio.ech.woxin.ui.response;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.valvalio.ech.woxin.net.handler.BaseHttpResponseHandler;

import org.json.JSONObject;

/**
 * 实名信息检测接口
 */
public class RealNameResolver extends BaseHttpResponseHandler {

	public RealNameResolver(Handler handler, Context context) {
		super(handler, context);
	}

	private void sendResult(int d, Object obj) {
		Message message = new Message();
		message.what = d;
		message.obj = obj;
		handler.sendMessage(message);
	}

	@Override
	public void onFailure(int statusCode, String headers, Throwable throwable) {
		sendResult(1, "检测实名信息请求失败！");
	}

	@Override
	public void onSuccess(Object obj) {
		handleResponse((JSONObject) obj);
	}

	public void handleResponse(JSONObject t) {
		try {
			// Strict getters throw on missing keys; the catch below maps those, and a
			// NullPointerException from a null t, to code 1.
			JSONObject node = t.getJSONObject("realname_node");
			String result = node.getString("resultCode");
			if (result.equals("1")) {
				// "real" is passed as whatever type org.json holds (String, Boolean, Number and so
				// on), so the receiver must handle the type itself.
				Object real = node.getJSONObject("resultObj").get("real");
				sendResult(2, real);
			} else {
				sendResult(1, "检测实名信息请求失败！");
			}
		} catch (Exception e) {
			sendResult(1, "检测实名信息请求失败！");
		}

	}


}
