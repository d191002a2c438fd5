/*
 * Parses a usage query response into an ItemMap of Sections, one per usage group, and reports it
 * on the inherited Handler. onResponseSuccess reads queryUserGprs_node.resultObj and calls
 * parseUsageGroup for eight fixed group keys. Each group that is a JSON array becomes a Section,
 * keyed and given columns by typeCodeToIndex and titled by typeLabel. The full map is posted as
 * what 2. A null response, a missing node or resultObj, or any JSONException posts what 1 with an
 * empty string, and transport failures post what 88888.
 */
package com.valvalio.ech.woxin.ui.response;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.valvalio.ech.woxin.model.ExtendedInfo;
import com.valvalio.ech.woxin.model.ItemMap;
import com.valvalio.ech.woxin.model.Section;
import com.valvalio.ech.woxin.net.handler.BaseHttpResponseHandler;
import com.valvalio.ech.woxin.utils.DisplayUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.valvalio.ech.woxin.R;

public class GprsUsageHandler extends BaseHttpResponseHandler {

	public static final String TAG = GprsUsageHandler.class.getSimpleName();

	public GprsUsageHandler(Handler handler) {
		super(handler);
	}

	/**
	 * Maps a group key to its map slot, for example DINGXIANG gives 4 and GUOJI gives 8; GUONEI
	 * and any unlisted key both give 2.
	 */
	private int typeCodeToIndex(String type) {
		int index = 2;
		if ("GUONEI".equals(type)) {
			index = 2;
		} else if ("DINGXIANG".equals(type)) {
			index = 4;
		} else if ("SHENGNEI".equals(type)) {
			index = 3;
		} else if ("XIANSHI".equals(type)) {
			index = 5;
		} else if ("SHIXIAO".equals(type)) {
			index = 6;
		} else if ("OTHERS".equals(type)) {
			index = 7;
		} else if ("HANGYE".equals(type)) {
			index = 9;
		} else if ("GUOJI".equals(type)) {
			index = 8;
		}
		return index;
	}

	/**
	 * A key that is absent or not an array adds nothing, and non-object elements are skipped. Each
	 * object element needs pkg_name, used, total and useable_date; getString throws JSONException
	 * when one is missing, which ends the whole parse in onResponseSuccess with what 1.
	 */
	private void parseUsageGroup(ItemMap imap, JSONObject resultObj,
			String fieldName) throws JSONException {
		if (resultObj.has(fieldName)) {
			Object guoneiObj = resultObj.get(fieldName);
			if (guoneiObj instanceof JSONArray) {
				Section guoneiSection = new Section();
				int index = typeCodeToIndex(fieldName);
				String title = typeLabel(fieldName);
				guoneiSection.setColumns(index);
				guoneiSection.setTitle(title);
				// The section is put into the map before its items are added, so it is filled in
				// place.
				imap.putItem(index, guoneiSection);
				JSONArray guoneiArray = (JSONArray) guoneiObj;
				for (int i = 0; i < guoneiArray.length(); i++) {
					Object obj = guoneiArray.get(i);
					if (obj instanceof JSONObject) {
						JSONObject usageJson = (JSONObject) obj;
						ExtendedInfo usage = new ExtendedInfo();
						usage.setRemark(usageJson.getString("pkg_name"));
						usage.setUsed(usageJson.getString("used"));
						usage.setTotal(usageJson.getString("total"));
						usage.setNickname(usageJson.getString("useable_date"));
						guoneiSection.addItem(usage);
					}
				}
			}
		}
	}

	private void postMessage(int what, Object obj) {
		Message msg = new Message();
		msg.what = what;
		msg.obj = obj;
		handler.sendMessage(msg);
	}

	/**
	 * Uses the same keys as typeCodeToIndex but returns the app's string resource; an unlisted key
	 * gets the GUONEI label.
	 */
	private String typeLabel(String type) {
		String html = "";
		if ("GUONEI".equals(type)) {
			html = DisplayUtil.getAppString(R.string.flow_guonei);
		} else if ("DINGXIANG".equals(type)) {
			html = DisplayUtil.getAppString(R.string.flow_dingxiang);
		} else if ("SHENGNEI".equals(type)) {
			html = DisplayUtil.getAppString(R.string.flow_shengnei);
		} else if ("XIANSHI".equals(type)) {
			html = DisplayUtil.getAppString(R.string.flow_xianshi);
		} else if ("SHIXIAO".equals(type)) {
			html = DisplayUtil.getAppString(R.string.flow_shixiao);
		} else if ("OTHERS".equals(type)) {
			html = DisplayUtil.getAppString(R.string.flow_others);
		} else if ("HANGYE".equals(type)) {
			html = DisplayUtil.getAppString(R.string.flow_hangye);
		} else if ("GUOJI".equals(type)) {
			html = DisplayUtil.getAppString(R.string.flow_guoji);
		} else {
			html = DisplayUtil.getAppString(R.string.flow_guonei);
		}
		return html;
	}

	@Override
	public void onFailure(int statusCode, String responseBody, Throwable e) {
		// The response body travels as obj only when it is non-empty; otherwise the message has no
		// obj.
		if (!TextUtils.isEmpty(responseBody)) {
			handler.sendMessage(handler.obtainMessage(
					88888, responseBody));
		} else {
			handler.sendMessage(handler
					.obtainMessage(88888));
		}
	}

	@Override
	public void onSuccess(Object response) {
		onResponseSuccess((JSONObject) response);
	}

	public void onResponseSuccess(JSONObject jsonObject) {
		if (null == jsonObject) {
			postMessage(1, "");
		} else {
			try {
				// getJSONObject throws when the node is missing or not an object, which lands in
				// the catch below.
				JSONObject queryUserGprsNode = jsonObject
						.getJSONObject("queryUserGprs_node");
				// Without "resultObj", what 1 is posted.
				if (queryUserGprsNode != null
						&& queryUserGprsNode.has("resultObj")) {
					ItemMap imap = new ItemMap();
					JSONObject resultObj = queryUserGprsNode
							.getJSONObject("resultObj");
					parseUsageGroup(imap, resultObj, "GUONEI");
					parseUsageGroup(imap, resultObj, "DINGXIANG");
					parseUsageGroup(imap, resultObj, "SHENGNEI");
					parseUsageGroup(imap, resultObj, "XIANSHI");
					parseUsageGroup(imap, resultObj, "SHIXIAO");
					parseUsageGroup(imap, resultObj, "OTHERS");
					parseUsageGroup(imap, resultObj, "HANGYE");
					parseUsageGroup(imap, resultObj, "GUOJI");
					postMessage(2, imap);
				} else {
					postMessage(1, "");
				}
			} catch (JSONException e) {
				postMessage(1, "");
			}
		}
	}
}
