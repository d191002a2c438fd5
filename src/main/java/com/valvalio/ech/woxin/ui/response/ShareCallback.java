/*
 * Turns a share response into a message for handler. The share_node must hold resultCode "1", no
 * errorCode and a resultObj with non-empty shareContent and shareUrl; those two go to handler in a
 * Bundle with what 2184. Otherwise a non-empty errorMessage is sent as text with 4368, and any
 * other outcome sends an empty 4368. Request failures send 88888, with the message when there is
 * one.
 */
package com.valvalio.ech.woxin.ui.response;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import org.json.JSONObject;

import com.valvalio.ech.woxin.net.handler.BaseHttpResponseHandler;
import com.valvalio.ech.woxin.utils.JsonUtils;

public class ShareCallback extends BaseHttpResponseHandler{

	public ShareCallback(Handler handler) {
		super(handler);
	}
	
	@Override
	public void onFailure(int statusCode, String message, Throwable error) {
		if (TextUtils.isEmpty(message)) {
			handler.sendMessage(handler.obtainMessage(88888));
		} else {
			handler.sendMessage(handler.obtainMessage(88888, message));
		}
	}

	@Override
	public void onSuccess(Object obj) {
		handleShareResult((JSONObject) obj);
	}
	
	/**
	 * Each specific message returns at once, so a success code whose content is missing or blank
	 * also ends at the empty 4368 below.
	 */
	public void handleShareResult(JSONObject object) {
		if (object != null) {
			object = JsonUtils.getJSONObject(object,"share_node");
			if (object != null) {
				String resultCode = JsonUtils.getString(object, "resultCode");
				String errorCode = JsonUtils.getString(object, "errorCode");
				String errorMsg = JsonUtils.getString(object, "errorMessage");
				if (!TextUtils.isEmpty(resultCode) && "1".equals(resultCode)
						&& (errorCode == null || "".equals(errorCode))) {
					JSONObject resultObj = JsonUtils.getJSONObject(object, "resultObj");
					if (resultObj != null) {
						String shareContent = JsonUtils.getString(resultObj, "shareContent");
						String shareUrl = JsonUtils.getString(resultObj, "shareUrl");
						if (!TextUtils.isEmpty(shareContent) && !TextUtils.isEmpty(shareUrl)) {
							Bundle bundle = new Bundle();
							bundle.putString("shareContent", shareContent);
							bundle.putString("shareUrl", shareUrl);
							handler.sendMessage(handler.obtainMessage(2184, bundle));
							return;
						}
					}
				} else {
					if (!TextUtils.isEmpty(errorMsg)) {
						handler.sendMessage(handler.obtainMessage(4368, errorMsg));
						return;
					}
				}
			}
		}
		handler.sendEmptyMessage(4368);
	}

}
