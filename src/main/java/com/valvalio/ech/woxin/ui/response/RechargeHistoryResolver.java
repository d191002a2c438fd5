/*
 * Turns a recharge-history JSON response into RechargeRecord objects and posts the outcome to the
 * supplied Handler. Success is what 2 with the record list, and failure is what 1 with the
 * server's errorMessage or an empty string. onSuccess hands the body to parse, which checks
 * queryRechargeHistory_node before reading resultObj, and JSON and number errors are caught and
 * reported as what 1.
 */
package com.valvalio.ech.woxin.ui.response;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.valvalio.ech.woxin.model.RechargeRecord;
import com.valvalio.ech.woxin.net.handler.BaseHttpResponseHandler;
import com.valvalio.ech.woxin.utils.JsonUtils;
import com.valvalio.ech.woxin.utils.LogUtils2;

/**
 * 充值历史
 * 
 * 
 */
public class RechargeHistoryResolver extends BaseHttpResponseHandler {
	/**
	 * Created once in the constructor and only appended to by parse, so a second parse on the same
	 * instance adds to the records of the first. This same list object is what goes out with what
	 * 2.
	 */
	private List<RechargeRecord> records;

	public RechargeHistoryResolver(Handler handler) {
		super(handler);
		records = new ArrayList<RechargeRecord>();
	}

	private void sendResult(int what, Object obj) {
		Message message = new Message();
		message.what = what;
		message.obj = obj;
		handler.sendMessage(message);
	}

	@Override
	public void onFailure(int statusCode, String responseString, Throwable throwable) {
		sendResult(1, "");
	}

	@Override
	public void onSuccess(Object response) {
		parse((JSONObject) response);
	}

	public void parse(JSONObject jo) {
		if (jo == null) {
			sendResult(1, "");
			return;
		}
		try {
			// 获取queryRechargeHistory_node的JSON对象
			JSONObject queryRechargeHistory_node = jo
					.getJSONObject("queryRechargeHistory_node");
			String resultCode = JsonUtils.getString(
					queryRechargeHistory_node, "resultCode");
			String errorCode = JsonUtils.getString(
					queryRechargeHistory_node, "errorCode");
			String errorMessage = JsonUtils.getString(
					queryRechargeHistory_node, "errorMessage");
			// A non-empty errorMessage wins before resultCode is even looked at.
			if (!TextUtils.isEmpty(errorMessage)) {
				sendResult(1, errorMessage);
				return;
			}
			// resultCode is compared as a number, so "01" counts as 1. A missing or non-numeric
			// resultCode throws NumberFormatException and ends in the catch as what 1.
			if (Integer.valueOf(resultCode) == 1 && (errorCode == null
					|| "".equals(errorCode))) {
				if (queryRechargeHistory_node.has("resultObj")) {
					JSONArray jsonArray = JsonUtils.getJsonArray(
							queryRechargeHistory_node, "resultObj");
					// A present but empty resultObj still sends what 2, while a missing resultObj
					// key sends what 1.
					if (jsonArray != null && jsonArray.length() > 0) {
						for (int i = 0; i < jsonArray.length(); i++) {
							RechargeRecord record = new RechargeRecord();
							JSONObject listEntry = jsonArray.getJSONObject(i);
							String channel = JsonUtils.getString(listEntry, "channel");
							if (!TextUtils.isEmpty(channel)) {
								record.setChannel(channel);
							}
							String time = JsonUtils.getString(listEntry, "time");
							if (!TextUtils.isEmpty(time)) {
								record.setTime(time);
							}
							String money = JsonUtils.getString(listEntry, "money");
							if (!TextUtils.isEmpty(money)) {
								record.setMoney(money);
							}
							records.add(record);
						}
					}
					sendResult(2, records);
				} else {
					sendResult(1, "");
				}
			} else {
				sendResult(1, "");
			}
		} catch (JSONException | NumberFormatException exp) {
			LogUtils2.debug("PayRecordsResolver",
					"---------onResponseSuccess()----Exp:" + exp.toString());
			sendResult(1, "");
			return;
		}
	}
}
