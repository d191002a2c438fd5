/*
 * Parses a search_node response into ServiceInfo items and reports the outcome on the inherited
 * Handler. onResponseSuccess passes the response to parseSearchNode, which hands search_node to
 * parseSearchResult and turns any JSONException into a failure. A non-empty result posts what 1011
 * with the list and an empty result posts 1013. Failures post 1012, with the server's errorMessage
 * as obj when there is one.
 */
package com.valvalio.ech.woxin.ui.response;

import android.os.Handler;
import android.text.TextUtils;

import com.valvalio.ech.woxin.model.ServiceInfo;
import com.valvalio.ech.woxin.net.handler.BaseHttpResponseHandler;
import com.valvalio.ech.woxin.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchHandler extends BaseHttpResponseHandler {

	public SearchHandler(Handler handler) {
		super(handler);
	}

	/**
	 * A failure message with no obj, shared by transport errors, a null response and parse errors.
	 */
	private void notifyFailure() {
		handler.sendEmptyMessage(1012);
	}

	@Override
	public void onFailure(int statusCode, String responseBody, Throwable e) {
		notifyFailure();
	}

	@Override
	public void onSuccess(Object response) {
		onResponseSuccess((JSONObject) response);
	}

	public void onResponseSuccess(JSONObject response) {
		if (null == response) {
			notifyFailure();
			return;
		}
		parseSearchNode(response);
	}

	protected void parseSearchNode(JSONObject response) {
		JSONObject searchNodeObj = JsonUtils.optJsonObject(response, "search_node");

		try {
			parseSearchResult(searchNodeObj);
		} catch (JSONException e) {
			notifyFailure();
		}
	}

	/**
	 * Success needs resultCode equal to 1 and a null or empty errorCode; for example, resultCode 1
	 * with errorCode E01 takes the failure branch.
	 */
	protected void parseSearchResult(JSONObject searchNodeObj)
			throws JSONException {
		String errorcode = JsonUtils.optString(searchNodeObj, "errorCode");
		String errorMessage = JsonUtils.optString(searchNodeObj, "errorMessage");
		String resultCode = JsonUtils.optString(searchNodeObj, "resultCode");
		if (!TextUtils.isEmpty(resultCode) && "1".equals(resultCode)
				&& (errorcode == null || "".equals(errorcode))) {
			// A null or empty array posts 1013, not 1012.
			JSONArray resultArray = JsonUtils.optJsonArray(searchNodeObj, "resultObj");
			List<ServiceInfo> dataList = new ArrayList<ServiceInfo>();
			if (null == resultArray || resultArray.length() <= 0) {
				handler.sendEmptyMessage(1013);
			} else {
				int length = resultArray.length();
				for (int i = 0; i < length; ++i) {
					// A non-object element throws JSONException, which parseSearchNode reports as
					// 1012, and the partial list is dropped.
					JSONObject jsonObject = resultArray.getJSONObject(i);
					ServiceInfo serviceInfo = new ServiceInfo();
					// Each field is copied only when non-empty, so the ServiceInfo default stays
					// otherwise. Keys map to setters as written, such as imageUrl to type and
					// action to icon.
					String sid = JsonUtils
							.optString(jsonObject, "sid");
					if (!TextUtils.isEmpty(sid)) {
						serviceInfo.setId(sid);
					}
					String type = JsonUtils
							.optString(jsonObject, "imageUrl");
					if (!TextUtils.isEmpty(type)) {
						serviceInfo.setType(type);
					}
					String name = JsonUtils
							.optString(jsonObject, "name");
					if (!TextUtils.isEmpty(name)) {
						serviceInfo.setName(name);
					}
					String icon = JsonUtils
							.optString(jsonObject, "action");
					if (!TextUtils.isEmpty(icon)) {
						serviceInfo.setIcon(icon);
					}
					String port = JsonUtils
							.optString(jsonObject, "type");
					if (!TextUtils.isEmpty(port)) {
						serviceInfo.setUrl(port);
					}
					String desc2 = JsonUtils
							.optString(jsonObject, "url");
					if (!TextUtils.isEmpty(desc2)) {
						serviceInfo.setDescription(desc2);
					}
					String code = JsonUtils
							.optString(jsonObject, "model");
					if (!TextUtils.isEmpty(code)) {
						serviceInfo.setCode(code);
					}
					dataList.add(serviceInfo);
				}
				handler.sendMessage(handler.obtainMessage(
						1011, dataList));
			}
		} else {
			if (!TextUtils.isEmpty(errorMessage)) {
				handler.sendMessage(handler.obtainMessage(
						1012,
						errorMessage));
			} else {
				notifyFailure();
			}
		}
	}
}
