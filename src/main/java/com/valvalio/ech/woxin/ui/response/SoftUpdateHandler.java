/*
 * Parses the software update reply under softUpdate_Node into a TripleInfo holding the apk URL,
 * update text and type, and posts it as 10003. Failures post 10004, with errorMessage when
 * present, and network errors post 88888.
 */
package com.valvalio.ech.woxin.ui.response;

import android.os.Handler;
import android.text.TextUtils;

import org.json.JSONObject;

import com.valvalio.ech.woxin.model.TripleInfo;
import com.valvalio.ech.woxin.net.handler.BaseHttpResponseHandler;
import com.valvalio.ech.woxin.utils.JsonUtils;

/**
 * 软件升级结果解析
 */
public class SoftUpdateHandler extends BaseHttpResponseHandler {

	public static final String TAG = SoftUpdateHandler.class.getSimpleName();

	public SoftUpdateHandler(Handler handler) {
		super(handler);
	}

	@Override
	public void onFailure(int statusCode, String result, Throwable error) {
		if (!TextUtils.isEmpty(result)) {
			handler.sendMessage(handler.obtainMessage(88888, result));
		} else {
			handler.sendMessage(handler.obtainMessage(88888));
		}
	}

	@Override
	public void onSuccess(Object res) {
		JSONObject content = (JSONObject) res;
		parseSoftUpdate(content);
	}

	/**
	 * On success the message is sent even when resultObj is absent, so obj can be null and
	 * receivers of 10003 must check it. Inside resultObj, apkurl, updateinfo and type are each
	 * copied only when non-null. Every other path sends one 10004: with the message when
	 * errorMessage is non-empty, otherwise empty, including for a missing node or null content.
	 */
	public void parseSoftUpdate(JSONObject content) {
		if (content != null) {
			JSONObject updateList_node = JsonUtils.getJSONObject(content, "softUpdate_Node");
			if (updateList_node != null) {
				String resultCode = JsonUtils
						.getString(updateList_node, "resultCode");

				String errorCode = JsonUtils
						.getString(updateList_node, "errorCode");
				String errorMessage = JsonUtils.getString(updateList_node,
						"errorMessage");

				if (!TextUtils.isEmpty(resultCode)
						&& "1".equals(resultCode)
						&& (errorCode == null || "".equals(errorCode))) {
					TripleInfo triple = null;
					JSONObject resultObject = JsonUtils.getJSONObject(
							updateList_node, "resultObj");
					if (null != resultObject) {
						triple = new TripleInfo();
						String apkSource = JsonUtils.getString(
								resultObject, "apkurl");
						if (null != apkSource) {
							triple.setApkUrl(apkSource);
						}
						String updateInfo = JsonUtils.getString(resultObject,
								"updateinfo");
						if (null != updateInfo) {
							triple.setUpdateInfo(updateInfo);
						}
						String type = JsonUtils.getString(resultObject, "type");
						if (null != type) {
							triple.setType(type);
						}
					}

					handler.sendMessage(handler.obtainMessage(
							10003, triple));
				} else {
					if (!TextUtils.isEmpty(errorMessage)) {

						handler.sendMessage(handler.obtainMessage(
								10004,
								errorMessage));
						return;
					} else {
						handler.sendEmptyMessage(10004);
					}
				}
			} else {
				handler.sendEmptyMessage(10004);
			}
		} else {
			handler.sendEmptyMessage(10004);
		}
	}
}
