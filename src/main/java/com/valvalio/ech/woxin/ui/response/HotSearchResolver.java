/*
 * Turns a hot-search JSON response into ServiceInfo entries and reports to the supplied Handler by
 * what code: 22 with the list, 44 when the list is empty, and 33 on failure, with or without the
 * server's errorMessage. onSuccess goes through parse and handleHotSearch to parseHotSearchNode,
 * which does the node checks and the entry loop. A JSONException thrown there is turned into 33 by
 * handleHotSearch.
 */
package com.valvalio.ech.woxin.ui.response;

import android.os.Handler;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.valvalio.ech.woxin.model.ServiceInfo;
import com.valvalio.ech.woxin.net.handler.BaseHttpResponseHandler;
import com.valvalio.ech.woxin.utils.JsonUtils;

/**
 * 热门搜索
 * 
 */
public class HotSearchResolver extends BaseHttpResponseHandler {

	public HotSearchResolver(Handler handler) {
		super(handler);
	}

	/**
	 * When the lookup of hot_search_node gives null, this method sends no message at all.
	 */
	private void handleHotSearch(JSONObject jo) {
		JSONObject hotSearchNode = JsonUtils.getJsonObject(jo, "hot_search_node");
		if (hotSearchNode != null) {
			try {
				parseHotSearchNode(hotSearchNode);
			} catch (JSONException e) {
				sendFailure();
				return;
			}
		}
	}

	private void sendFailure() {
		handler.sendEmptyMessage(33);
	}

	@Override
	public void onFailure(int statusCode, String responseString, Throwable throwable) {
		sendFailure();
	}

	@Override
	public void onSuccess(Object response) {
		parse((JSONObject) response);
	}

	public void parse(JSONObject jobj) {
		if (jobj == null) {
			sendFailure();
		}
		handleHotSearch(jobj);
	}

	protected void parseHotSearchNode(JSONObject hotSearchNode)
			throws JSONException {
		String errorCode = JsonUtils.getString(hotSearchNode, "errorCode");
		String errorMessage = JsonUtils.getString(hotSearchNode, "errorMessage");
		String resultCode = JsonUtils.getString(hotSearchNode, "resultCode");

		// Success needs resultCode exactly "1" and an errorCode that is null or empty, so
		// resultCode "1" with errorCode "E02" still fails.
		if (TextUtils.isEmpty(resultCode) || !"1".equals(resultCode)
				|| (errorCode != null && !"".equals(errorCode))) {
			if (!TextUtils.isEmpty(errorMessage)) {
				handler.sendMessage(handler.obtainMessage(33, errorMessage));
			} else {
				sendFailure();
			}
		} else {
			// 拿到resultObj的array
			JSONArray jsonArray = JsonUtils.getJsonArray(hotSearchNode, "resultObj");
			List<ServiceInfo> proList = new ArrayList<ServiceInfo>();
			if (jsonArray != null && jsonArray.length() > 0) {
				int count = jsonArray.length();
				for (int index = 0; index < count; index++) {
					// getJSONObject throws when an entry is not an object, which aborts the whole
					// list and ends as what 33 through handleHotSearch.
					JSONObject entry = jsonArray.getJSONObject(index);
					ServiceInfo pro = new ServiceInfo();
					String sid = JsonUtils.getString(entry, "sid");
					// Each field is set only when non-empty, so absent or blank values leave
					// whatever ServiceInfo holds by default.
					if (!TextUtils.isEmpty(sid)) {
						pro.setSid(sid);
					}
					String model = JsonUtils.getString(entry, "model");
					if (!TextUtils.isEmpty(model)) {
						pro.setModel(model);
					}
					String imageUrl = JsonUtils.getString(entry, "imageUrl");
					if (!TextUtils.isEmpty(imageUrl)) {
						pro.setImageUrl(imageUrl);
					}
					String name = JsonUtils.getString(entry, "name");
					if (!TextUtils.isEmpty(name)) {
						pro.setName(name);
					}
					String action = JsonUtils.getString(entry, "action");
					if (!TextUtils.isEmpty(action)) {
						pro.setAction(action);
					}
					String type = JsonUtils.getString(entry, "type");
					if (!TextUtils.isEmpty(type)) {
						pro.setType(type);
					}
					String url = JsonUtils.getString(entry, "url");
					if (!TextUtils.isEmpty(url)) {
						pro.setUrl(url);
					}
					proList.add(pro);
				}
				handler.sendMessage(handler.obtainMessage(22, proList));
			} else {
				handler.sendEmptyMessage(44);
			}
		}
	}
}
