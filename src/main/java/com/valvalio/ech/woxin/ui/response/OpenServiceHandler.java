/*
 * Parses the opened-service query under queryOpenService_node into a list of ServiceConfig and
 * posts it to the Android Handler as 18. Success needs resultCode "1" and a missing or empty
 * errorCode, and each baseBusinessList element becomes one ServiceConfig. Any failure posts 19,
 * with errorMessage attached when the node gives one, and network failures post 88888. b_ also
 * dismisses the base class dialog after the superclass work.
 */
package com.valvalio.ech.woxin.ui.response;

import android.os.Handler;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.valvalio.ech.woxin.model.ServiceConfig;
import com.valvalio.ech.woxin.net.handler.BaseHttpResponseHandler;
import com.valvalio.ech.woxin.utils.DialogUtils;
import com.valvalio.ech.woxin.utils.JsonUtils;

public class OpenServiceHandler extends BaseHttpResponseHandler {

	public static final String TAG = OpenServiceHandler.class.getSimpleName();

	public OpenServiceHandler(Handler handler) {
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
		parseOpenService(content);
	}

	public void parseOpenService(JSONObject content) {
		// 解析业务返回数据
		if (content != null) {
			JSONObject openService_node = JsonUtils.getJSONObject(content,
			"queryOpenService_node");
			if (openService_node != null) {
				String errorcode = JsonUtils.getString(openService_node,
				"errorCode");
				String resultcode = JsonUtils.getString(openService_node,
				"resultCode");
				String message = JsonUtils.getString(openService_node,
				"errorMessage");
				if (!TextUtils.isEmpty(resultcode) && "1".equals(resultcode) && (errorcode == null || "".equals(errorcode))) {

					try {
						// The org.json getJSONObject and getString calls throw when a key is
						// absent. So a missing resultObj, or any element lacking closeTime, name
						// or effectTime, discards the whole list and posts an empty 19.
						JSONObject jobj = openService_node.getJSONObject("resultObj");
						JSONArray jsonArray;
						List<ServiceConfig> configs = new ArrayList<ServiceConfig>();
						jsonArray = JsonUtils.getJSONArray(jobj, "baseBusinessList");
						JSONObject item;
						if (null != jsonArray && jsonArray.length() > 0) {
							for (int i = 0, size = jsonArray.length(); i < size; i++) {
								ServiceConfig config = new ServiceConfig();
								item = jsonArray.getJSONObject(i);
								// closeTime becomes the code, name the title and effectTime the
								// subtitle.
								String code = item.getString("closeTime");
								String title = item.getString("name");
								String subtitle = item.getString("effectTime");
								config.setCode(code);
								config.setTitle(title);
								config.setSubtitle(subtitle);
								configs.add(config);
							}
						}
						// An empty or absent baseBusinessList still counts as success and posts an
						// empty list.
						handler.sendMessage(handler.obtainMessage(18, configs));
						return;
					} catch (JSONException e) {
						handler.sendEmptyMessage(19);
						return;
					}
				} else if (!TextUtils.isEmpty(message)) {
					handler.sendMessage(handler.obtainMessage(19, message));
					return;
				}
			}
		}
		handler.sendEmptyMessage(19);
	}

	/**
	 * Runs the superclass b_ first, then dismisses the dialog field held by the base class.
	 */
	@Override
	public void b_() {
		super.b_();
		DialogUtils.dismiss(dialog);
	}
}
