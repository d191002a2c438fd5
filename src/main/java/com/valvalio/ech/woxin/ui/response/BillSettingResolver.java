/*
 * Reads the bill-delivery settings from bis_node and posts them to the handler as a Bundle under
 * code 1799. Failures post 449, carrying the server's error text when there is one. onSuccess
 * casts the response and delegates here, while onFailure uses the separate transport code 88888.
 */
package com.valvalio.ech.woxin.ui.response;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.valvalio.ech.woxin.net.handler.BaseHttpResponseHandler;
import com.valvalio.ech.woxin.utils.JsonUtils;

import org.json.JSONObject;

/**
 * 查询账单邮寄信息接口
 */
public class BillSettingResolver extends BaseHttpResponseHandler {
	public BillSettingResolver(Handler handler) {
		super(handler);
	}

	@Override
	public void onFailure(int statusCode, String headers, Throwable throwable) {
		if (!TextUtils.isEmpty(headers)) {
			handler.sendMessage(handler.obtainMessage(88888, headers));
		} else {
			handler.sendMessage(handler.obtainMessage(88888));
		}
	}

	@Override
	public void onSuccess(Object obj) {
		handleResponse((JSONObject) obj);
	}

	/**
	 * 处理返回的数据
	 * @param t 返回的JSON对象
	 */
	public void handleResponse(JSONObject t) {
		// Unlike the sibling resolvers, there is no null check on t before this lookup.
		JSONObject bis_node = JsonUtils.getJSONObject(t, "bis_node");
		if (bis_node != null) {
			String resultCode = JsonUtils.getString(bis_node, "resultCode");
			String errorCode = JsonUtils.getString(bis_node, "errorCode");
			String errorMsg = JsonUtils.getString(bis_node, "errorMessage");

			if (!TextUtils.isEmpty(resultCode) && "1".equals(resultCode)
					&& (errorCode == null || "".equals(errorCode))) {
				JSONObject resultObj = JsonUtils.getJSONObject(bis_node, "resultObj");
				if (resultObj != null) {
					// Keys are put only when non-empty, so the receiver must handle a missing
					// isCustomBill or email, for instance with a default when reading the Bundle.
					Bundle bundle = new Bundle();
					String isCustomBill = JsonUtils.getString(resultObj, "isCustomBill");
					if (!TextUtils.isEmpty(isCustomBill)) {
						bundle.putString("isCustomBill", isCustomBill);
					}
					String email = JsonUtils.getString(resultObj, "email");
					if (!TextUtils.isEmpty(email)) {
						bundle.putString("email", email);
					}

					handler.sendMessage(handler.obtainMessage(1799, bundle));
					return;
				}
			} else {
				if (!TextUtils.isEmpty(errorMsg)) {
					handler.sendMessage(handler.obtainMessage(449, errorMsg));
					return;
				}
			}
		}

		// Covers a missing bis_node or resultObj and an error status without text.
		handler.sendEmptyMessage(449);
	}

}
