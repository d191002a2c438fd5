/*
 * Turns the personal-center JSON response into one UserLevelInfo and posts it to the supplied
 * Handler. onSuccess hands the body to parse, which walks myCenter_node and then resultObj. Every
 * branch ends in exactly one message: what 2004318071 with the filled object, or what 1002159035
 * for each failure, network errors included.
 */
package com.valvalio.ech.woxin.ui.response;

import android.os.Handler;
import android.text.TextUtils;

import org.json.JSONObject;

import com.valvalio.ech.woxin.model.UserLevelInfo;
import com.valvalio.ech.woxin.net.handler.BaseHttpResponseHandler;
import com.valvalio.ech.woxin.utils.JsonUtils;

/**
 * @Description: 个人中心解析
 */
public class MyCenterResolver extends BaseHttpResponseHandler {

	public MyCenterResolver(Handler handler) {
		super(handler);
	}

	@Override
	public void onFailure(int statusCode, String responseString, Throwable throwable) {
		handler.sendEmptyMessage(1002159035);
	}

	@Override
	public void onSuccess(Object response) {
		parse((JSONObject) response);
	}

	public void parse(JSONObject jobj) {
		if (jobj != null) {

			JSONObject myCenterNode = JsonUtils.getJsonObject(jobj, "myCenter_node");
			if (myCenterNode != null) {
				String resultCode = JsonUtils.getString(myCenterNode, "resultCode");
				String errorMessage = JsonUtils.getString(myCenterNode, "errorMessage");
				String errorCode = JsonUtils.getString(myCenterNode, "errorCode");
				// Fails when resultCode is not exactly "1" or errorCode is non-empty, so
				// resultCode "1" with errorCode "0" still fails because "0" is a non-empty string.
				// The error text is attached only when errorMessage is non-empty.
				if (TextUtils.isEmpty(resultCode) || !"1".equals(resultCode) || (errorCode != null && !"".equals(errorCode))) {
					if (!TextUtils.isEmpty(errorMessage)) {
						handler.sendMessage(handler.obtainMessage(1002159035,
								errorMessage));
					} else {
						handler.sendEmptyMessage(1002159035);
					}
				} else {
					JSONObject obj = JsonUtils.getJsonObject(myCenterNode, "resultObj");
					if (obj != null) {
						UserLevelInfo info = new UserLevelInfo();
						// Blank fields are skipped, leaving UserLevelInfo's defaults. Several keys
						// land in differently named setters: userAge goes to setUsedAge,
						// currMonthConsume to setCurrentMonth, totalFlow to setExtraOne and
						// stateDesc to setExtraTwo.
						String balance = JsonUtils.getString(obj, "balance");
						if (!TextUtils.isEmpty(balance)) {
							info.setBalance(balance);
						}
						String scroe = JsonUtils.getString(obj, "score");
						if (!TextUtils.isEmpty(scroe)) {
							info.setScore(scroe);
						}
						String usedFlow = JsonUtils.getString(obj, "usedFlow");
						if (!TextUtils.isEmpty(usedFlow)) {
							info.setUsedFlow(usedFlow);
						}
						String userAge = JsonUtils.getString(obj, "userAge");
						if (!TextUtils.isEmpty(userAge)) {
							info.setUsedAge(userAge);
						}
						String currMonthConsume = JsonUtils.getString(obj,
								"currMonthConsume");
						if (!TextUtils.isEmpty(currMonthConsume)) {
							info.setCurrentMonth(currMonthConsume);
						}
						String totalFlow = JsonUtils.getString(obj, "totalFlow");
						if (!TextUtils.isEmpty(totalFlow)) {
							info.setExtraOne(totalFlow);
						}
						String stateDesc = JsonUtils.getString(obj, "stateDesc");
						if (!TextUtils.isEmpty(stateDesc)) {
							info.setExtraTwo(stateDesc);
						}
						handler.sendMessage(handler.obtainMessage(2004318071,
								info));
					} else {
						handler.sendEmptyMessage(1002159035);
					}
				}
			} else {
				handler.sendEmptyMessage(1002159035);
			}
		} else {
			handler.sendEmptyMessage(1002159035);
		}
	}
}
