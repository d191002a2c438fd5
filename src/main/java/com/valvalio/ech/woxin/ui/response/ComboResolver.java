/*
 * Turns a plan-list JSON response into ComboItem objects and posts the result to the supplied
 * Handler. onSuccess passes the body to parse, which reads find_node. A non-empty resultObj array
 * arrives as what 2 with a List<ComboItem>, and anything else arrives as what 1 with an error
 * text.
 */
package com.valvalio.ech.woxin.ui.response;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.valvalio.ech.woxin.model.ComboItem;
import com.valvalio.ech.woxin.net.handler.BaseHttpResponseHandler;

/**
 * 套餐
 * 
 */
public class ComboResolver extends BaseHttpResponseHandler {
	public ComboResolver(Handler handler, Context context) {
		super(handler, context);
	}

	private void sendResult(int what, Object obj) {
		Message message = new Message();
		message.what = what;
		message.obj = obj;
		handler.sendMessage(message);
	}

	@Override
	public void onFailure(int statusCode, String responseString, Throwable throwable) {
		sendResult(1, "获取套餐数据异常！");
	}

	@Override
	public void onSuccess(Object response) {
		parse((JSONObject) response);
	}

	/**
	 * Only resultCode "1" counts as success, and even then an empty resultObj is reported as
	 * failure with the server's errorMessage. If errorMessage is absent, getString throws and the
	 * catch below sends the generic text instead, so a node lacking both data and message still
	 * yields what 1.
	 */
	public void parse(JSONObject result) {
		try {
			JSONObject mobile_node = result.getJSONObject("find_node");
			String resultCode = mobile_node.getString("resultCode");
			if ("1".equals(resultCode)) {
				JSONArray result_obj = mobile_node.getJSONArray("resultObj");
				List<ComboItem> list = new ArrayList<ComboItem>();
				if (result_obj != null && result_obj.length() > 0) {
					for (int i = 0; i < result_obj.length(); i++) {
						JSONObject obj = (JSONObject) result_obj.opt(i);
						ComboItem combo_item = new ComboItem();
						combo_item.setArea(obj.getString("area"));
						combo_item.setChannel(obj.getString("channel"));
						combo_item.setDesc(obj.getString("desc"));
						combo_item.setIsLocal(obj.getString("isLocal"));
						combo_item.setName(obj.getString("name"));
						combo_item.setPrice(obj.getString("price"));
						combo_item.setUrl(obj.getString("url"));
						combo_item.setValidate(obj.getString("validate"));
						list.add(combo_item);
					}
					sendResult(2, list);
				} else {
					sendResult(1, mobile_node.getString("errorMessage"));
				}
			} else {
				sendResult(1, mobile_node.getString("errorMessage"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			sendResult(1, "获取套餐数据异常！");
		}
	}
}
