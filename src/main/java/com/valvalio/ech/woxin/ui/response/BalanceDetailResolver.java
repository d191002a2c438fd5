/*
 * Builds a monthly balance summary from the bill-detail response and posts it to the handler. A
 * successful status fills one SectionData with three header strings and up to two sections, income
 * (inAccount) and payments (payList). items holds one headline Quad per section and tags holds
 * that section's detail rows at the same index. A known error code gets its own message code;
 * every other failure, including malformed entries, ends in 514.
 */
package com.valvalio.ech.woxin.ui.response;

import android.os.Handler;
import android.text.TextUtils;

import com.valvalio.ech.woxin.model.Quad;
import com.valvalio.ech.woxin.model.SectionData;
import com.valvalio.ech.woxin.net.handler.BaseHttpResponseHandler;
import com.valvalio.ech.woxin.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询账单明细接口
 */
public class BalanceDetailResolver extends BaseHttpResponseHandler {
	public BalanceDetailResolver(Handler handler) {
		super(handler);
	}

	@Override
	public void onFailure(int statusCode, String headers, Throwable throwable) {
		// Transport failures use code 88888; the string argument becomes the message object only
		// when non-empty.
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
	 * @param resp 返回的JSON对象
	 */
	public void handleResponse(JSONObject resp) {
		if(resp!=null){
			JSONObject node = JsonUtils.getJSONObject(resp, "XFMXQuery_node");
			if (node != null) {
				try {
					String resultCode = JsonUtils.getString(node, "resultCode");
					String errorCode = JsonUtils.getString(node, "errorCode");
					String errorMessage = JsonUtils.getString(node, "errorMessage");
					// Success needs resultCode "1" and an absent or empty errorCode; anything else
					// goes to the error branch.
					if (!TextUtils.isEmpty(resultCode) && "1".equals(resultCode)
							&& (errorCode == null || "".equals(errorCode))) {
						JSONObject resultObj = JsonUtils.getJSONObject(node, "resultObj");
						if (resultObj != null) {
							// title, subtitle and footer take the queried month's balance, current
							// balance and last month's balance, each only when non-empty.
							SectionData data = new SectionData();
							String title = JsonUtils.getString(resultObj, "queryMonthBlance");
							if (!TextUtils.isEmpty(title)) {
								data.setTitle(title);
							}
							String subTitle = JsonUtils.getString(resultObj, "curBlance");
							if (!TextUtils.isEmpty(subTitle)) {
								data.setSubtitle(subTitle);
							}
							String footer = JsonUtils.getString(resultObj, "lastMonthBalance");
							if (!TextUtils.isEmpty(footer)) {
								data.setFooter(footer);
							}

							// items and tags are filled in step: each section adds one headline to
							// items and one row list to tags. When both sections are present,
							// index 0 is income and index 1 is payments; if inAccount is skipped,
							// payments sit at index 0.
							List<Quad> items = new ArrayList<Quad>();
							List<List<Quad>> tags = new ArrayList<List<Quad>>();
							JSONObject balance = JsonUtils.getJSONObject(resultObj, "inAccount");
							if (balance != null) {
								String strBalanceTitle = JsonUtils.getString(balance, "inAccountTitle");
								// A section without a title is skipped entirely, including its
								// rows, which keeps items and tags aligned.
								if (!TextUtils.isEmpty(strBalanceTitle)) {
									Quad q = new Quad();
									q.setId(strBalanceTitle);
									String strBalance = JsonUtils.getString(balance, "inAccountVal");
									if (!TextUtils.isEmpty(strBalance)) {
										// Income amounts get a "+" prefix, e.g. inAccountVal
										// "50.00" becomes "+50.00".
										q.setName("+"+strBalance);
									}
									items.add(q);
									data.setItems(items);

									JSONArray jsonArray = JsonUtils.getJSONArray(balance, "payHistoryInfos");
									List<Quad> quadDatas = new ArrayList<Quad>();
									if (jsonArray != null && jsonArray.length() > 0) {
										for (int i = 0; i < jsonArray.length(); i++) {
											// getJSONObject throws if an entry is not an object,
											// which abandons the whole result and ends in 514 via
											// the catch.
											JSONObject json = jsonArray.getJSONObject(i);
											if (json != null) {
												Quad quadData = new Quad();
												String strBill = JsonUtils.getString(json, "payment");
												if (!TextUtils.isEmpty(strBill)) {
													quadData.setId(strBill);
												}
												String strPayBill = JsonUtils.getString(json, "condition1");
												if (!TextUtils.isEmpty(strPayBill)) {
													quadData.setRemark(strPayBill);
												}
												String strPayBillCycle = JsonUtils.getString(json, "recvTime");
												if (!TextUtils.isEmpty(strPayBillCycle)) {
													quadData.setCode(strPayBillCycle);
												}
												String strPayBillTotal = JsonUtils.getString(json, "recvFee");
												if (!TextUtils.isEmpty(strPayBillTotal)) {
													quadData.setName("+"+strPayBillTotal);
												}
												quadDatas.add(quadData);
											}
										}
									}
									// The row list is added even when empty, so a headline always
									// has a matching tags entry.
									tags.add(quadDatas);
									data.setTags(tags);
								}
							}
							JSONObject consum = JsonUtils.getJSONObject(resultObj, "payList");
							if (consum != null) {
								String strConsumTitle = JsonUtils.getString(consum, "monthPayTitle");
								if (!TextUtils.isEmpty(strConsumTitle)) {
									Quad q = new Quad();
									q.setId(strConsumTitle);
									String strConsum = JsonUtils.getString(consum, "monthPayVal");
									if (!TextUtils.isEmpty(strConsum)) {
										// Payment amounts get a "-" prefix, e.g. monthPayVal "30"
										// becomes "-30".
										q.setName("-"+strConsum);
									}
									items.add(q);
									data.setItems(items);

									JSONArray jsonArray = JsonUtils.getJSONArray(consum, "monthPayList");
									List<Quad> quadDatas = new ArrayList<Quad>();
									if (jsonArray != null && jsonArray.length() > 0) {
										for (int i = 0; i < jsonArray.length(); i++) {
											JSONObject json = jsonArray.getJSONObject(i);
											if (json != null) {
												Quad quadData = new Quad();
												String strGift = JsonUtils.getString(json, "name");
												if (!TextUtils.isEmpty(strGift)) {
													quadData.setId(strGift);
												}
												String strValTime = JsonUtils.getString(json, "endTime");
												if (!TextUtils.isEmpty(strValTime)) {
													quadData.setRemark(strValTime);
												}
												String strValVal = JsonUtils.getString(json, "fee");
												if (!TextUtils.isEmpty(strValVal)) {
													quadData.setName("-"+strValVal);
												}
												quadDatas.add(quadData);
											}
										}
									}
									tags.add(quadDatas);
									data.setTags(tags);
								}
							}

							// Sent even when neither section was present, in which case items and
							// tags stay unset on data.
							handler.sendMessage(handler.obtainMessage(257, data));
							return;
						}
					} else {
						// errorCode "-20013" gets code 1028; any other error gets 514. Both carry
						// errorMessage, which may be null or empty.
						if (!TextUtils.isEmpty(errorCode) && "-20013".equals(errorCode)) {
							handler.sendMessage(handler.obtainMessage(1028, errorMessage));
							return;
						}else {
							handler.sendMessage(handler.obtainMessage(514, errorMessage));
							return;
						}
					}
				} catch (JSONException e) {
					// a malformed entry is reported as a failure below
				}
			}
		}

		// Reached for a null body, a missing node or resultObj, or a JSONException.
		handler.sendEmptyMessage(514);
	}


}
