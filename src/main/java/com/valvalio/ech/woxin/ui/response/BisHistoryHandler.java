/*
 * Parses the business-history response under bis_his_node into Detail records and posts the
 * outcome to the UI Handler. Success is what 2 with the list; failure is what 1 with an error
 * text, an empty string or null. Each message is built by sendResult from a fresh Message. Records
 * are appended to the items field, which is created once in the constructor, so a second parse on
 * the same instance adds to the entries of the first.
 */
package com.valvalio.ech.woxin.ui.response;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.valvalio.ech.woxin.model.Detail;
import com.valvalio.ech.woxin.net.handler.BaseHttpResponseHandler;
import com.valvalio.ech.woxin.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BisHistoryHandler extends BaseHttpResponseHandler {

	private List<Detail> items;

	public BisHistoryHandler(Handler handler) {
		super(handler);
		items = new ArrayList<Detail>();
	}

	private void sendResult(int code, Object info) {
		Message msg = new Message();
		msg.what = code;
		msg.obj = info;
		handler.sendMessage(msg);
	}

	@Override
	public void onSuccess(Object response) {
		parseBisHistory((JSONObject) response);
	}

	@Override
	public void onFailure(int statusCode, String responseString, Throwable arg2) {
		sendResult(1, "");
	}

	public void parseBisHistory(JSONObject jObject) {

		if (null == jObject) {
			sendResult(1, "");
		} else {
			try {
				// getJSONObject throws when bis_his_node is absent, which lands in the
				// JSONException branch and sends what 1 with null.
				JSONObject itemsNode = jObject.getJSONObject("bis_his_node");
				String resultCode = JsonUtils.getString(itemsNode, "resultCode");
				String errCode = JsonUtils.getString(itemsNode, "errorCode");
				String errMsg = JsonUtils.getString(itemsNode, "errorMessage");
				// Integer.valueOf throws NumberFormatException on a missing or non-numeric
				// resultCode, which is handled below as what 1 with null. Success also needs
				// errorCode to be null or empty.
				if (Integer.valueOf(resultCode) == 1 && (errCode == null || ((errCode != null) && errCode.equals("")))) {
					if (itemsNode.has("resultObj")) {
						JSONArray bisArr = itemsNode.getJSONArray("resultObj");
						if (null != bisArr && bisArr.length() > 0) {
							for (int i = 0; i < bisArr.length(); i++) {
								JSONObject bisObj = bisArr.getJSONObject(i);
								Detail i2 = new Detail();
								// Each key is copied only if present, into the setter shown.
								// brandType feeds setTime, bisNum feeds setDate, cost feeds
								// setLocation and proName feeds setCode.
								if (bisObj.has("proInfo")) {
									i2.setTitle(bisObj.getString("proInfo"));
								}
								if (bisObj.has("brandType")) {
									i2.setTime(bisObj.getString("brandType"));
								}
								if (bisObj.has("operateDate")) {
									i2.setSubtitle(bisObj.getString("operateDate"));
								}
								if (bisObj.has("bisNum")) {
									i2.setDate(bisObj.getString("bisNum"));
								}
								if (bisObj.has("cost")) {
									i2.setLocation((bisObj.getString("cost")));
								}
								if (bisObj.has("proName")) {
									i2.setCode((bisObj.getString("proName")));
								}
								if (bisObj.has("channel")) {
									i2.setRemark(bisObj.getString("channel"));
								}
								items.add(i2);
							}
						}
						// An empty resultObj array still counts as success and sends what 2 with
						// items unchanged.
						sendResult(2, items);
					} else {
						sendResult(1, null);
					}
				} else {
					if (!TextUtils.isEmpty(errMsg)) {
						sendResult(1, errMsg);
					} else {
						sendResult(1, null);
					}
				}
			} catch (JSONException e) {
				sendResult(1, null);
			} catch (NumberFormatException e) {
				sendResult(1, null);
			}
		}

	}
}
