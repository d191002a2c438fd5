/*
 * Parses an order response into the payment parameters the caller needs. It sends them to the
 * Handler as what 2 with a Map<String,String>, or what 1 with an error string. Strict org.json
 * getters are used, so any missing field for the chosen pay type aborts the whole result with the
 * generic order error.
 */
package com.valvalio.ech.woxin.ui.response;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.valvalio.ech.woxin.net.handler.BaseHttpResponseHandler;

public class PayOrderTask extends BaseHttpResponseHandler {

	/**
	 * The receiving Handler must match these private codes by their numbers.
	 */
	private static final int RESULT_ERROR = 1;// 订单错误
	private static final int RESULT_SUCCESS = 2;// 订单成功

	public PayOrderTask(Handler handler) {

		super(handler);
	}

	private void sendResultMessage(int id, Object obj) {
		Message message = new Message();
		message.what = id;
		message.obj = obj;
		handler.sendMessage(message);
	}

	@Override
	public void onFailure(int statusCode, String content, Throwable error) {

		sendResultMessage(RESULT_ERROR, "订单接口异常！");
	}

	@Override
	public void onSuccess(Object response) {

		parsePayOrderResult((JSONObject) response);
	}

	public void parsePayOrderResult(JSONObject response) {
		try {
			JSONObject l2 = null;
			JSONObject l1 = null;
			String resultCode;
			String errorMessage;
			// A null response is not handled alike. A non-numeric resultCode is reported as a JSON
			// error is.
			l1 = response.getJSONObject("aliPay_node");
			resultCode = l1.getString("resultCode");
			// Any positive integer is success, for example "1" or "3"; "0" or "-1" forwards the
			// server errorMessage.
			if (Integer.parseInt(resultCode) > 0) {
				l2 = l1.getJSONObject("resultObj");
				Map<String, String> params = new HashMap<String, String>();
				String paytype = l2.getString("payType");

				 // Pay types "2" and "4" each copy their own set of fields; both carry orderNo,
				 // money, realMoney, rewardMoney, scaleMoney, url and mobiles.
				 if(paytype.equals("2"))
			 		{

						params.put("payType", l2.getString("payType"));
						params.put("prikey", l2.getString("prikey"));
						params.put("pid", l2.getString("pid"));
						params.put("orderNo", l2.getString("orderNo"));
						params.put("pubkey", l2.getString("pubkey"));
						params.put("acc", l2.getString("acc"));
						params.put("url", l2.getString("url"));
						params.put("realMoney", l2.getString("realMoney"));
						params.put("rewardMoney", l2.getString("rewardMoney"));
						params.put("money", l2.getString("money"));
						params.put("scaleMoney", l2.getString("scaleMoney"));
						params.put("mobiles", l2.getString("mobiles"));
			 		}

				// Any other payType still sends success, with an empty map.
				if (paytype.equals("4")) {
					params.put("payType", l2.getString("payType"));
					params.put("appId", l2.getString("appId"));
					params.put("mchId", l2.getString("mchId"));
					params.put("orderNo", l2.getString("orderNo"));
					params.put("apiKey", l2.getString("apiKey"));
					params.put("rewardMoney", l2.getString("rewardMoney"));
					params.put("money", l2.getString("money"));
					params.put("url", l2.getString("url"));
					params.put("realMoney", l2.getString("realMoney"));
					params.put("scaleMoney", l2.getString("scaleMoney"));
					params.put("mobiles", l2.getString("mobiles"));
				}

	
				sendResultMessage(RESULT_SUCCESS, params);
				
			} else {
				// A missing errorMessage throws JSONException here, so the generic text is sent
				// instead.
				errorMessage = l1.getString("errorMessage").toString();
				sendResultMessage(RESULT_ERROR, errorMessage);
			}
		

		} catch (JSONException | NumberFormatException e) {
			sendResultMessage(RESULT_ERROR, "订单接口异常！");
			e.printStackTrace();
		}
	}

}
