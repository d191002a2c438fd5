/*
 * Parses the precision-marketing response and reports to the caller's Handler. what 484352 carries
 * a map holding switch, name and backGround on success, 484353 signals failure and 88888 a failed
 * request. Whenever the node is found, the map also carries errorCode and errorMessage, whichever
 * way the result goes.
 */
package com.valvalio.ech.woxin.ui.response;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import com.valvalio.ech.woxin.net.handler.BaseHttpResponseHandler;
import com.valvalio.ech.woxin.utils.JsonUtils;

public class PrecisionMarketingTask extends BaseHttpResponseHandler {

	public PrecisionMarketingTask(Handler handler, Context f) {

		super(handler, f);

	}

	@Override
	public void onFailure(int statusCode, String content, Throwable error) {

		if (!TextUtils.isEmpty(content)) {
			handler.sendMessage(handler.obtainMessage(88888, content));
		}else{
			handler.sendMessage(handler.obtainMessage(88888));
		}
	}

	@Override
	public void onSuccess(Object response) {

		parsePrecisionResult((JSONObject) response);
	}

	/**
	 * 处理返回结果的
	 * 
	 * @param response
	 */
	public void parsePrecisionResult(JSONObject response) {

		if (response != null) {
			JSONObject ssoLoginCheckNode = JsonUtils.getJSONObject(response, "precisionMarketing_node");
			if (ssoLoginCheckNode != null) {

				String resultCode = JsonUtils.getString(ssoLoginCheckNode, "resultCode");
				String errorCode = JsonUtils.getString(ssoLoginCheckNode, "errorCode");
				String errorMessage = JsonUtils.getString(ssoLoginCheckNode, "errorMessage");
				
				// The map is built before the branch so the failure message carries the server's
				// error fields too.
				Map<String, String> errorMap = new HashMap<String, String>();
				errorMap.put("errorCode", errorCode);
				errorMap.put("errorMessage", errorMessage);
				
				// Success depends only on resultCode "1"; a non-empty errorCode does not turn it
				// into a failure here.
				if (!TextUtils.isEmpty(resultCode) && "1".equals(resultCode)) {
					
					JSONObject resultJson = JsonUtils.getJSONObject(ssoLoginCheckNode, "resultObj");
					
					// The values are stored as the strings read, with no parsing.
					String sArea = JsonUtils.getString(resultJson, "switch");
					String sActiveName = JsonUtils.getString(resultJson, "name");
					String sBackGround = JsonUtils.getString(resultJson, "backGround");
					
					errorMap.put("switch", sArea);
					errorMap.put("name", sActiveName);
					errorMap.put("backGround", sBackGround);
					
					handler.sendMessage(handler.obtainMessage(484352, errorMap));
					
				} else {
					handler.sendMessage(handler.obtainMessage(484353, errorMap));
				}
			}else{
				// A missing node sends 484353 without an obj, so the receiver must handle a null
				// obj.
				handler.sendEmptyMessage(484353);
			}

		}

	}

}
