/*
 * Parses the customer-manager response under bis_node into a single CustomerManagerBean and posts
 * what 2 with that bean. Otherwise it posts what 1 with the server's errorMessage or with null.
 * Transport failures and a null response both send what 1 with null, so the receiver sees the same
 * code for every kind of failure.
 */
package com.valvalio.ech.woxin.ui.response;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.valvalio.ech.woxin.model.CustomerManagerBean;
import com.valvalio.ech.woxin.net.handler.BaseHttpResponseHandler;
import com.valvalio.ech.woxin.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BisInfoHandler extends BaseHttpResponseHandler {

	public BisInfoHandler(Handler handler) {
		super(handler);
	}

	private void sendResult(int code, Object info) {
		Message msg = new Message();
		msg.what = code;
		msg.obj = info;
		handler.sendMessage(msg);
	}

	@Override
	public void onSuccess(Object response) {
		parseBisInfo((JSONObject) response);
	}

	@Override
	public void onFailure(int statusCode, String responseString, Throwable arg2) {
		sendResult(1, null);
	}

	public void parseBisInfo(JSONObject jObject) {

		if (null == jObject) {
			sendResult(1, null);
		} else {
			try {
				// Several cases throw and end as what 1 with null. A missing bis_node, or a
				// missing name, phoneNum or groupName in resultObj, throws JSONException. An
				// absent or non-numeric resultCode throws NumberFormatException.
				JSONObject itemsNode = jObject.getJSONObject("bis_node");
				String resultCode = JsonUtils.getString(itemsNode, "resultCode");
				String errCode = JsonUtils.getString(itemsNode, "errorCode");
				String errMsg = JsonUtils.getString(itemsNode, "errorMessage");
				if (Integer.valueOf(resultCode) == 1 && (errCode == null || ((errCode != null) && errCode.equals("")))) {
					if (itemsNode.has("resultObj")) {
						JSONObject resultObj = itemsNode.getJSONObject("resultObj");
						CustomerManagerBean manager = new CustomerManagerBean();
				
                        manager.setName(resultObj.getString("name"));
                        manager.setPhoneNum(resultObj.getString("phoneNum"));
                        manager.setGroupName(resultObj.getString("groupName"));
                        
						sendResult(2, manager);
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
			} catch (JSONException | NumberFormatException e) {
				sendResult(1, null);
			}
		}

	}
}
