/*
 * Reads the current-plan JSON response into a single DetailInfo and posts it to the supplied
 * Handler. onSuccess hands the body to parse. A non-null body always ends in what 7, whose obj is
 * the DetailInfo on success and null on any failure, so the receiver must test obj rather than the
 * code. Network failures arrive as what 88888, carrying the response text when there is one, and
 * the b_ override also dismisses the inherited dialog.
 */
package com.valvalio.ech.woxin.ui.response;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import org.json.JSONObject;

import com.valvalio.ech.woxin.model.DetailInfo;
import com.valvalio.ech.woxin.net.handler.BaseHttpResponseHandler;
import com.valvalio.ech.woxin.utils.DialogUtils;
import com.valvalio.ech.woxin.utils.JsonUtils;
import com.valvalio.ech.woxin.utils.LogUtils2;

/**
 * 我已订购服务的套餐信息
 * 
 */
public class MyComboResolver extends BaseHttpResponseHandler {
	public static final String TAG = MyComboResolver.class.getSimpleName();

	public MyComboResolver(Handler handler, Context context) {
		super(handler, context);
	}

	@Override
	public void onFailure(int statusCode, String responseString, Throwable throwable) {
		if (!TextUtils.isEmpty(responseString)) {
			handler.sendMessage(handler.obtainMessage(88888, responseString));
		} else {
			handler.sendMessage(handler.obtainMessage(88888));
		}
	}

	@Override
	public void onSuccess(Object response) {
		parse((JSONObject) response);
	}

	public void parse(JSONObject jobj) {
		// A null body sends no message at all.
		if (jobj != null) {
			DetailInfo detailInfo = null;
			JSONObject myComboNode = JsonUtils
					.getJsonObject(jobj, "getMyCombo_node");
			if (myComboNode != null) {
				String errorCode = JsonUtils
						.getString(myComboNode, "errorCode");
				String resultCodeStr = JsonUtils.getString(myComboNode,
						"resultCode");
				// resultCode defaults to 0, so a missing, blank or non-numeric value such as "abc"
				// fails the positive test below and leaves detailInfo null. A value of "2" passes
				// just like "1".
				int resultCode = 0;
				if (!TextUtils.isEmpty(resultCodeStr)) {
					try {
						resultCode = Integer.parseInt(resultCodeStr);
					} catch (NumberFormatException e) {
						LogUtils2
								.error(TAG, e.toString());
					}
				}
				// Success needs a positive resultCode and an empty or missing errorCode.
				if (resultCode > 0 && TextUtils.isEmpty(errorCode)) {
					JSONObject obj = JsonUtils.getJsonObject(myComboNode,
							"resultObj");
					// the same request lists my plans as an array: the current plan is its first entry
					if (obj == null && myComboNode.optJSONArray("resultObj") != null) {
						// optJSONObject(0) gives null for an empty array or a non-object first
						// entry, so either case also ends with a null DetailInfo.
						obj = myComboNode.optJSONArray("resultObj").optJSONObject(0);
					}
					if (obj != null) {
						// Each string is copied only when non-empty, so blank keys leave
						// DetailInfo's defaults.
						detailInfo = new DetailInfo();
						String bossCode = JsonUtils.getString(obj,
								"bossCode");
						if (!TextUtils.isEmpty(bossCode)) {
							detailInfo.setBossCode(bossCode);
						}
						String plans_key = JsonUtils.getString(obj,
								"prodprcName");
						if (!TextUtils.isEmpty(plans_key)) {
							detailInfo.setProdprcName(plans_key);
						}
						String offerDesc = JsonUtils.getString(obj,
								"offerDesc");
						if (!TextUtils.isEmpty(offerDesc)) {
							detailInfo.setOfferDesc(offerDesc);
						}
						String prodprcId = JsonUtils.getString(obj,
								"prodprcId");
						if (!TextUtils.isEmpty(prodprcId)) {
							detailInfo.setProdprcId(prodprcId);
						}
						String accessId = JsonUtils.getString(obj,
								"accessId");
						if (!TextUtils.isEmpty(accessId)) {
							detailInfo.setAccessId(accessId);
						}
						String offerCode = JsonUtils.getString(obj,
								"offerCode");
						if (!TextUtils.isEmpty(offerCode)) {
							detailInfo.setOfferCode(offerCode);
						}
						String useTime = JsonUtils
								.getString(obj, "useTime");
						if (!TextUtils.isEmpty(useTime)) {
							detailInfo.setUseTime(useTime);
						}
					}
				}
			}
			handler.sendMessage(handler.obtainMessage(7, detailInfo));
		}
	}

	@Override
	public void b_() {
		// Runs the inherited step first, then dismisses the inherited dialog through DialogUtils.
		super.b_();
		DialogUtils.dismiss(dialog);
	}
}
