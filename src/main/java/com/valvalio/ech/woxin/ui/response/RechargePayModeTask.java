/*
 * Builds the recharge screen's data from one response: voucher tiers from provinceAct and pay
 * modes from payModes. These are sent together with banner and message fields as what 200 with a
 * map; failures send what 1 with a string. The two constructors differ only in whether a Context
 * reaches the base class.
 */
package com.valvalio.ech.woxin.ui.response;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.valvalio.ech.woxin.model.CountedItem;
import com.valvalio.ech.woxin.net.handler.BaseHttpResponseHandler;
import com.valvalio.ech.woxin.ui.activity.alipay.friend.Voucher;
import com.valvalio.ech.woxin.utils.JsonUtils;

public class RechargePayModeTask extends BaseHttpResponseHandler {

	public RechargePayModeTask(Handler handler) {

		super(handler);
	}

	private static final int RESULT_ERROR = 1;// 错误消息
	/**
	 * 200 is the success code the Handler must match, distinct from the error code 1.
	 */
	private static final int RESULT_SUCCESS = 200;// 充值方式

	private void sendResultMessage(int id, Object obj) {
		Message message = new Message();
		message.what = id;
		message.obj = obj;
		handler.sendMessage(message);
	}

	@Override
	public void onFailure(int statusCode, String content, Throwable error) {

		sendResultMessage(RESULT_ERROR, "金额信息加载失败，请点击重试");

	}

	@Override
	public void onSuccess(Object response) {

		parseRechargeResult((JSONObject) response);
	}

	public RechargePayModeTask(Handler handler, Context context) {

		super(handler, context);
	}

	public void parseRechargeResult(JSONObject response) {
		Map<String, Object> params = new HashMap<String, Object>();
		JSONObject l1 = null;
		if (response != null) {
			try {
				String resultCode = null;
				String eimage = null;
				l1 = response.getJSONObject("aliPay_node");
				resultCode = l1.getString("resultCode");
				// Any positive integer is success; a non-numeric code throws
				// NumberFormatException, caught below with the generic retry text.
				if (Integer.parseInt(resultCode) > 0) {
					List<Voucher> voucherTickets = null;
					List<CountedItem> payModes = null;
					params = new HashMap<String, Object>();
					// A positive code without resultObj sends no success and falls through to the
					// final error.
					if (!l1.isNull("resultObj")) {

						JSONObject resultObj = l1.getJSONObject("resultObj");
						JSONArray voucherlst = resultObj.getJSONArray("provinceAct");
						// voucherTickets stays null when provinceAct is empty, so the receiver
						// gets null rather than an empty list.
						if (voucherlst.length() > 0)
							voucherTickets = new ArrayList<Voucher>();
						for (int i = 0; i < voucherlst.length(); i++) {
							// A non-object element fails the cast with ClassCastException, caught
							// by the outer catch like every other parse error.
							JSONObject temp = (JSONObject) voucherlst.opt(i);
							Voucher vt = new Voucher();
							if (!temp.isNull("name")) {
								vt.setTicketName(temp.getString("name"));
							}
							// Only a gradeMoney of exactly "100" marks the tier with state 1;
							// "100.0" does not match.
							String gradeMoney = temp.getString("gradeMoney");
							if ("100".equals(gradeMoney)) {
								vt.setState(1);
							}
							vt.setIsShow(Integer.parseInt(temp.getString("isShow")));
							vt.setType(0);
							vt.setGradeValue(Double.parseDouble(gradeMoney)); // 档位金额
							vt.setAddValue(Double.parseDouble(temp.getString("giveMoney")));
							// Example: gradeMoney "50", giveMoney "5", rewardFee "" gives grade
							// 50.0, add 5.0, reward 0.0 and state unchanged. A missing rewardFee
							// key throws rather than defaulting to 0.
							if (temp.getString("rewardFee") != null && !"".equals(temp.getString("rewardFee"))) {
								vt.setRewardValue(Double.parseDouble(temp.getString("rewardFee"))); // 奖励话费
							} else
								vt.setRewardValue(0.0);
							voucherTickets.add(vt);
						}
						payModes = new ArrayList<CountedItem>();
						JSONArray payModesArr = resultObj.getJSONArray("payModes");
						for (int j = 0; j < payModesArr.length(); j++) {
							JSONObject temp = (JSONObject) payModesArr.opt(j);
							CountedItem pm = new CountedItem();
							// The pay mode's numeric id is kept in count and its trimmed isSelect
							// flag in description.
							pm.setCount(Integer.parseInt(temp.getString("id")));
							pm.setName(temp.getString("name"));
							pm.setDescription(temp.getString("isSelect").trim()); // 是否已勾选
							 
							payModes.add(pm);
						}

						eimage = JsonUtils.getString(resultObj, "voucherMessage");
						String voucherBanner = JsonUtils.getString(resultObj, "voucherBanner");
						
						// errorCode and errorMessage come from the outer node, not from resultObj,
						// and are sent even on success.
						String errorCode = JsonUtils.getString(l1, "errorCode");
						String errorMessage = JsonUtils.getString(l1, "errorMessage");
						String voucherBannerUrl = JsonUtils.getString(resultObj, "voucherBannerUrl");
												
						params.put("errorMessage", errorMessage);
						params.put("errorCode", errorCode);
						params.put("content", eimage);
						params.put("payModes", payModes);
						params.put("voucherTickets", voucherTickets);
						params.put("voucherBanner", voucherBanner);
						params.put("voucherBannerUrl", voucherBannerUrl);
						sendResultMessage(RESULT_SUCCESS, params);
						return;
					}
				} else {
					sendResultMessage(RESULT_ERROR, JsonUtils.getString(l1, "errorMessage"));
					return;

				}

			} catch (Exception e) {
				// Any parse failure aborts everything; no partial vouchers or pay modes are sent.
				sendResultMessage(RESULT_ERROR, "充值请求失败，请重试(03)。");
				e.printStackTrace();
				return;
			}

		}
		// Reached for a null response or a positive code without resultObj.
		sendResultMessage(RESULT_ERROR, "充值请求失败，请重试(03)。");
	}
}
