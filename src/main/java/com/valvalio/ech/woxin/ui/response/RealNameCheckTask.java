/*
 * Checks a real-name registration response and sends the caller's Handler what 2 with the
 * isSuccess value, or what 1 with an error string. Every lookup uses strict org.json getters, so a
 * null response or a missing key lands in the catch and sends the generic failure text.
 */
package com.valvalio.ech.woxin.ui.response;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

import com.valvalio.ech.woxin.net.handler.BaseHttpResponseHandler;

public class RealNameCheckTask extends BaseHttpResponseHandler {

	public RealNameCheckTask(Handler handler, Context f) {

		super(handler, f);
	}

	private static final int RESULT_ERROR = 1;// 错误消息
	private static final int RESULT_SUCCESS = 2;// 成功消息

	private void sendResultMessage(int id, Object obj) {
		Message message = new Message();
		message.what = id;
		message.obj = obj;
		handler.sendMessage(message);
	}

	@Override
	public void onFailure(int statusCode, String content, Throwable error) {

		sendResultMessage(RESULT_ERROR, "办理实名登记接口错误！");
	}

	@Override
	public void onSuccess(Object response) {

		parseRealNameResult((JSONObject) response);
	}

	public void parseRealNameResult(JSONObject response) {
		try {

			JSONObject returnNode = response.getJSONObject("realname_node");
			String resultCode = returnNode.getString("resultCode");
			if (resultCode.equals("1")) {
				JSONObject newj = returnNode.getJSONObject("resultObj");
				// isSuccess is passed as whatever JSON type the server sent, with no conversion to
				// a string or boolean.
				sendResultMessage(RESULT_SUCCESS, newj.get("isSuccess"));

			} else {
				// A missing errorMessage throws here and is reported by the catch instead.
				sendResultMessage(RESULT_ERROR, returnNode.getString("errorMessage"));
			}

		} catch (Exception e) {
			sendResultMessage(RESULT_ERROR, "检测实名信息请求失败！");
		}
	}

}
