/*
 * Reads the resultObj value of a jiJian_node response as a string and posts it to the supplied
 * Handler as what 65664 when resultCode is "1". Every other outcome of parse is an empty what
 * 65680, and network failures are what 88888.
 */
package com.valvalio.ech.woxin.ui.response;

import android.os.Handler;
import android.text.TextUtils;

import org.json.JSONObject;

import com.valvalio.ech.woxin.net.handler.BaseHttpResponseHandler;
import com.valvalio.ech.woxin.utils.JsonUtils;

public class ResultValueResolver extends BaseHttpResponseHandler {

	public ResultValueResolver(Handler handler) {
		super(handler);
	}

	@Override
	public void onFailure(int statusCode, String responseString,
			Throwable throwable) {
		if (!TextUtils.isEmpty(responseString)) {
			handler.sendMessage(handler.obtainMessage(88888, responseString));
		} else {
			handler.sendMessage(handler.obtainMessage(88888));
		}
	}

	@Override
	public void onSuccess(Object response) {
		parse((JSONObject) response);
	}

	public void parse(JSONObject jobj) {
		if (jobj != null) {
			JSONObject jiJianNode = JsonUtils.getJsonObject(jobj, "jiJian_node");
			String resultCode = JsonUtils.getString(jiJianNode,
					"resultCode");
			// Unlike ResultStatusResolver, a failure here carries no errorMessage.
			if (!TextUtils.isEmpty(resultCode) && "1".equals(resultCode)) {
				String resultObj = JsonUtils.getString(jiJianNode, "resultObj");
				handler.sendMessage(handler.obtainMessage(65664, resultObj));
			} else {
				handler.sendEmptyMessage(65680);
			}
		} else {
			handler.sendEmptyMessage(65680);
		}
	}
}
