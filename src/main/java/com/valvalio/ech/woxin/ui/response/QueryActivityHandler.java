/*
 * Checks the queryActNode reply and posts status only, with no data extracted. It sends 2184 to
 * the Android Handler when resultCode is "1" and errorCode is missing or empty. Otherwise it sends
 * 17472, carrying errorMessage as obj when it is non-empty. Transport failures post 88888.
 */
package com.valvalio.ech.woxin.ui.response;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import org.json.JSONObject;

import com.valvalio.ech.woxin.net.handler.BaseHttpResponseHandler;
import com.valvalio.ech.woxin.utils.JsonUtils;

public class QueryActivityHandler extends BaseHttpResponseHandler {

	public QueryActivityHandler(Handler handler) {
		super(handler);
	}

	public QueryActivityHandler(Handler handler, Context mContext) {
		super(handler, mContext);
	}

	@Override
	public void onFailure(int statusCode, String result, Throwable e) {

		if (!TextUtils.isEmpty(result)) {
			handler.sendMessage(handler.obtainMessage(
					88888, result));
		} else {
			handler.sendMessage(handler.obtainMessage(88888));
		}
	}

	@Override
	public void onSuccess(Object res) {
		JSONObject content = (JSONObject) res;
		parseQueryAct(content);
	}

	/**
	 * A missing node, a null content, and a failed reply without a message all end in an empty
	 * 17472, so receivers cannot tell them apart by obj.
	 */
	public void parseQueryAct(JSONObject content) {
		if (content != null) {
			JSONObject queryAct_node = JsonUtils
					.getJSONObject(content, "queryActNode");
			if (queryAct_node != null) {
				String resultcode = JsonUtils.getString(queryAct_node,
						"resultCode");
				String errorcode = JsonUtils.getString(queryAct_node,
						"errorCode");

				String message = JsonUtils.getString(queryAct_node,
						"errorMessage");

				if (!TextUtils.isEmpty(resultcode) && "1".equals(resultcode)
						&& (errorcode == null || "".equals(errorcode))) {
					handler.sendEmptyMessage(2184);
					return;
				} else {
					if (!TextUtils.isEmpty(message)) {
						handler.sendMessage(handler.obtainMessage(17472,
								message));
						return;
					}
				}
			} else {
				handler.sendEmptyMessage(17472);
				return;
			}
		}
		handler.sendEmptyMessage(17472);
	}

}
