/*
 * Parses a message-type list response and reports to the caller's Handler. what 1011 carries a
 * List of MessageTypeItem, what 1012 signals failure (with the server errorMessage when one is
 * given), and 88888 signals that the request failed. Success needs resultCode "1" and an empty or
 * absent errorCode; every other outcome without a server message ends in a bare 1012.
 */
package com.valvalio.ech.woxin.ui.response;

import android.os.Handler;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.valvalio.ech.woxin.model.MessageTypeItem;
import com.valvalio.ech.woxin.net.handler.BaseHttpResponseHandler;
import com.valvalio.ech.woxin.utils.JsonUtils;

public class MessageTypeTask extends BaseHttpResponseHandler {

	public MessageTypeTask(Handler handler) {

		super(handler);

	}

	@Override
	public void onFailure(int statusCode, String content, Throwable error) {

		// A non-empty response body goes along as obj so the receiver can show it; otherwise the
		// message has no obj.
		if (!TextUtils.isEmpty(content)) {
			handler.sendMessage(handler.obtainMessage(88888, content));
		} else {
			handler.sendMessage(handler.obtainMessage(88888));
		}
	}

	@Override
	public void onSuccess(Object response) {

		parseMessageTypeResult((JSONObject) response);
	}

	/**
	 * 处理返回结果的
	 * 
	 * @param response
	 */
	public void parseMessageTypeResult(JSONObject response) {

		if (response != null) {
			JSONObject messageTypeNode = JsonUtils.getJSONObject(response, "messageType_Node");
			if (messageTypeNode != null) {

				String resultCode = JsonUtils.getString(messageTypeNode, "resultCode");
				String errorCode = JsonUtils.getString(messageTypeNode, "errorCode");
				String errorMessage = JsonUtils.getString(messageTypeNode, "errorMessage");

				if (!TextUtils.isEmpty(resultCode) && "1".equals(resultCode) && (errorCode == null || "".equals(errorCode))) {
					try {
						JSONArray tempAlertArray = JsonUtils.getJSONArray(messageTypeNode, "resultObj");
						List<MessageTypeItem> msgItems = new ArrayList<MessageTypeItem>();
						msgItems.clear();
						// A missing resultObj array makes the loop run zero times, so success is
						// still reported with an empty list.
						for (int i = 0; tempAlertArray != null && i < tempAlertArray.length(); i++) {
							MessageTypeItem mti = new MessageTypeItem();
							JSONObject tempAlertItem = tempAlertArray.getJSONObject(i);
							String _fTypeId = JsonUtils.getString(tempAlertItem, "fTypeId");
							// Each field is set only when present, leaving the item's default
							// otherwise.
							if (_fTypeId != null) {
								mti.setTypeId(_fTypeId);
							}

							long fSort = JsonUtils.getLong(tempAlertItem, "fSort");
							// -1 is treated as "no sort value", so the order keeps its default;
							// for example {"fTypeId":"3","fSort":-1} gives an item with type id
							// "3" and no order set.
							if (-1 != fSort) {
								mti.setOrder(fSort);
							}
							String title = JsonUtils.getString(tempAlertItem, "fTypeName");
							if (title != null) {
								mti.setName(title);
							}
							msgItems.add(mti);
						}
						handler.sendMessage(handler.obtainMessage(1011, msgItems));
						return;
					} catch (JSONException e) {
						handler.sendEmptyMessage(1012);
						return;
					}

				} else {
					// Without an errorMessage this branch falls through to the bare 1012 at the
					// end.
					if (!TextUtils.isEmpty(errorMessage)) {
						handler.sendMessage(handler.obtainMessage(1012, errorMessage));
						return;
					}

				}
			}
		}
		// Reached for a null response, a missing messageType_Node, or a failure that has no
		// errorMessage.
		handler.sendEmptyMessage(1012);
	}

}
