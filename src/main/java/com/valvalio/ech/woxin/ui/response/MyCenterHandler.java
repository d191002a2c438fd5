/*
 * Reads myCenter_node from the response and posts a HashMap of errorCode and errorMessage to the
 * Android Handler. It posts 69888 when resultCode is "1", with the resultObj string added under
 * token, and 69889 otherwise. errorCode is not part of the success test here. Transport failures
 * post 88888.
 */
package com.valvalio.ech.woxin.ui.response;

import android.os.Handler;
import android.text.TextUtils;

import java.util.HashMap;

import org.json.JSONObject;

import com.valvalio.ech.woxin.net.handler.BaseHttpResponseHandler;
import com.valvalio.ech.woxin.utils.JsonUtils;

public class MyCenterHandler extends BaseHttpResponseHandler {

	public MyCenterHandler(Handler handler) {
		super(handler);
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
		parseMyCenter(content);
	}

	/**
	 * The map is posted on both branches, and only 69888 carries token; its values may be null
	 * when fields are absent. A missing node posts an empty 69889, while a null content posts
	 * nothing.
	 */
	public void parseMyCenter(JSONObject content) {
		if (content != null) {
			JSONObject myCenter_node = JsonUtils.getJSONObject(content, "myCenter_node");
			if (myCenter_node != null) {
				String resultCode = JsonUtils.getString(myCenter_node, "resultCode");
				String errorCode = JsonUtils.getString(myCenter_node, "errorCode");
				String errorMessage = JsonUtils.getString(myCenter_node, "errorMessage");
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("errorCode", errorCode);
				params.put("errorMessage", errorMessage);
				if (!TextUtils.isEmpty(resultCode) && "1".equals(resultCode)) {
					// token
					String token = JsonUtils.getString(myCenter_node, "resultObj");
					params.put("token", token);
					handler.sendMessage(handler.obtainMessage(69888, params));
				} else {
					handler.sendMessage(handler.obtainMessage(69889, params));
				}
			} else {
				handler.sendEmptyMessage(69889);
			}
		}
	}
}
