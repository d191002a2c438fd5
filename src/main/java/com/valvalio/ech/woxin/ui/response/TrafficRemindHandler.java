/*
 * Reports the outcome of a setting_node response on the inherited Handler. On success it posts
 * what 1 with the resultObj string. In every other case, transport failures included, it posts
 * what 0 with a fixed failure text.
 */
package com.valvalio.ech.woxin.ui.response;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.valvalio.ech.woxin.net.handler.BaseHttpResponseHandler;
import com.valvalio.ech.woxin.utils.JsonUtils;

import org.json.JSONObject;

public class TrafficRemindHandler extends BaseHttpResponseHandler {
	public TrafficRemindHandler(Handler handler, Context context) {
		super(handler, context);
	}

	private void postMessage(int what, Object obj) {
		Message msg = new Message();
		msg.what = what;
		msg.obj = obj;
		handler.sendMessage(msg);
	}

	@Override
	public void onFailure(int statusCode, String responseBody, Throwable error) {
		postMessage(0, "修改流量提醒接口失败");
	}

	@Override
	public void onSuccess(Object response) {
		onResponseSuccess((JSONObject) response);
	}

	public void onResponseSuccess(JSONObject jsonObject) {
		JSONObject trafficSetting = JsonUtils.optJsonObject(jsonObject, "setting_node");
		String resultCode = JsonUtils.optString(trafficSetting, "resultCode");
		// Passes only when resultCode is exactly the string 1; a missing or empty code fails.
		if (resultCode != null && !"".equals(resultCode) && resultCode.equals("1")) {
			postMessage(1, JsonUtils.optString(trafficSetting, "resultObj"));
		} else {
			postMessage(0, "修改流量提醒接口失败");
		}
	}


}
