/*
 * Checks the transactBusiness_node reply of a business transaction and posts status to the Android
 * Handler. It sends 8 when resultCode is "1" with a missing or empty errorCode, and 9 otherwise,
 * with errorMessage as obj when it is non-empty. Network failures post 88888, and b_ dismisses the
 * base class dialog after the superclass call.
 */
package com.valvalio.ech.woxin.ui.response;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import org.json.JSONObject;

import com.valvalio.ech.woxin.net.handler.BaseHttpResponseHandler;
import com.valvalio.ech.woxin.utils.DialogUtils;
import com.valvalio.ech.woxin.utils.JsonUtils;

public class TransactBusinessHandler extends BaseHttpResponseHandler {

	public static final String TAG = TransactBusinessHandler.class.getSimpleName();
	

	/**
	 * This is the only constructor, so a Context is always required; both arguments go to the base
	 * class.
	 */
	public TransactBusinessHandler(Handler handler, Context mContext) {
		super(handler, mContext);
	}


	@Override
	public void onFailure(int statusCode, String result, Throwable e) {

		if (!TextUtils.isEmpty(result)) {
			handler.sendMessage(handler.obtainMessage(88888, result));
		} else {
			handler.sendMessage(handler.obtainMessage(88888));
		}
	}

	@Override
	public void onSuccess(Object res) {
		JSONObject content = (JSONObject) res;
		parseTransact(content);
	}

	public void parseTransact(JSONObject content) {
		// 解析业务返回数据
		if (content != null) {
			JSONObject transactBusiness_node = JsonUtils
					.getJSONObject(content, "transactBusiness_node");
			if (transactBusiness_node != null) {
				String resultcode = JsonUtils.getString(
						transactBusiness_node, "resultCode");
				String errorcode = JsonUtils.getString(
						transactBusiness_node, "errorCode");
				String message = JsonUtils.getString(
						transactBusiness_node, "errorMessage");
				// Success carries no obj; obtainMessage(8) followed by sendMessage behaves like
				// sendEmptyMessage(8).
				if (!TextUtils.isEmpty(resultcode) && "1".equals(resultcode) && (errorcode == null || "".equals(errorcode))) {

					handler.sendMessage(handler.obtainMessage(8));
					return;
				} else if (!TextUtils.isEmpty(message)) {
					handler.sendMessage(handler.obtainMessage(9, message));
					return;
				}
			}
		}
		// Reached for a null content, a missing node, or a failure without a message, each giving
		// an empty 9.
		handler.sendEmptyMessage(9);
	}

	/**
	 * The dialog held by the base class is dismissed only after super.b_ returns.
	 */
	@Override
	public void b_() {
		super.b_();
		DialogUtils.dismiss(dialog);
	}
}
