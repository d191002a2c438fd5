/*
 * Parses a spending-history reply from "XFMXQuery_node" into a Bundle and posts it as 11078. The
 * Bundle holds up to three past months as formatted month and amount strings, plus the current
 * month's balance and payment and provinceAct. Every other outcome posts 88624, carrying errorCode
 * and errorMessage in a Bundle whenever the node exists; request failures post 88888.
 */
package com.valvalio.ech.woxin.ui.response;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.valvalio.ech.woxin.net.handler.BaseHttpResponseHandler;
import com.valvalio.ech.woxin.utils.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：近3个月消费查询
 */
public class XfmxQueryHandler extends BaseHttpResponseHandler {

    public XfmxQueryHandler(Handler handler) {
        super(handler);
    }

    @Override
    public void onFailure(int statusCode, String errorMsg, Throwable error) {
        if (!TextUtils.isEmpty(errorMsg)) {
            handler.sendMessage(handler.obtainMessage(88888, errorMsg));
        } else {
            handler.sendMessage(handler.obtainMessage(88888));
        }
    }

    @Override
    public void onSuccess(Object json) {
        handleXfmxResponse((JSONObject) json);
    }

    public void handleXfmxResponse(JSONObject json) {
        if (json != null) {
            JSONObject response = JsonUtils.getJSONObject(json, "XFMXQuery_node");
            // One Bundle serves both the success and the error post, so both can carry the codes
            // read below.
            Bundle data = new Bundle();
            if (response != null) {
                String errorCode = JsonUtils.getString(response, "errorCode");
                String resultCode = JsonUtils.getString(response, "resultCode");
                String errorMsg = JsonUtils.getString(response, "errorMessage");

                // Stored on every path that finds the node, including success, so receivers can
                // read them from either message.
                data.putString("errorCode", errorCode);
                data.putString("errorMessage", errorMsg);

                if (!TextUtils.isEmpty(resultCode) && "1".equals(resultCode) && (errorCode == null || "".equals(errorCode))) {
                    // 提取resultObj节点
                    JSONObject resultObj = JsonUtils.getJSONObject(response, "resultObj");

                    // 提取last3Month节点
                    JSONArray last3Month = JsonUtils.getJSONArray(resultObj, "last3Month");
                    // The index decides the key set: entries 0, 1 and 2 go to the FIRST_, SECOND_
                    // and THIRD_ keys, and any later entries are read but not stored.
                    for (int i = 0; i < last3Month.length(); i++) {
                        try {
                            JSONObject result = last3Month.getJSONObject(i);
                            String month = formatMonth(JsonUtils.getString(result, "month"));
                            String money = formatMoney(JsonUtils.getString(result, "money"));

                            if (i == 0) {
                                data.putString("FIRST_MONTH", month);
                                data.putString("FIRST_MONTH_CONSUME", money);
                            } else if (i == 1) {
                                data.putString("SECOND_MONTH", month);
                                data.putString("SECOND_MONTH_CONSUME", money);
                            } else if (i == 2) {
                                data.putString("THIRD_MONTH", month);
                                data.putString("THIRD_MONTH_CONSUME", money);
                            }
                        } catch (JSONException e) {
                            // A bad entry posts an empty 88624 and stops, so no 11078 is sent.
                            handler.sendEmptyMessage(88624);
                            return;
                        }
                    }

                    // 提取curMonthInfo节点
                    JSONObject curMonthInfo = JsonUtils.getJSONObject(resultObj, "curMonthInfo");
                    // The server key "curMonthBlance" is stored under CUR_MONTH_BALANCE.
                    String curMonthBalance = JsonUtils.getString(curMonthInfo, "curMonthBlance");
                    String curMonthPay = JsonUtils.getString(curMonthInfo, "curMonthPay");

                    String provinceAct = JsonUtils.getString(resultObj, "provinceAct");

                    data.putString("CUR_MONTH_BALANCE", curMonthBalance);
                    data.putString("CUR_MONTH_PAY", curMonthPay);
                    data.putString("PROVINCE_ACT", provinceAct);
                    handler.sendMessage(handler.obtainMessage(11078, data));
                    return;
                } else if ("-20013".equals(errorCode)) {
                    // -20013 is the only error code that gets extra data: provinceAct from
                    // resultObj is added before the shared 88624 post.
                    JSONObject resultObj = JsonUtils.getJSONObject(response, "resultObj");
                    String provinceAct = JsonUtils.getString(resultObj, "provinceAct");
                    data.putString("PROVINCE_ACT", provinceAct);
                }
                handler.sendMessage(handler.obtainMessage(88624, data));
                return;
            }
        }
        // A null reply or missing node posts a bare 88624 without any Bundle.
        handler.sendEmptyMessage(88624);
    }

    /**
     * Expects the month as characters 4 and 5 of the text. For example, "201503" gives 3 and then
     * "3月消费", because parseInt drops the leading zero. Null passes through as null.
     */
    private String formatMonth(String month) {
        String result = null;
        if (month == null) return null;
        int mon = Integer.parseInt(month.substring(4, 6));

        result = mon + "";
        result += "月消费";
        return result;
    }

    private String formatMoney(String money) {
        // Appends the currency unit, so "58.5" becomes "58.5元"; null stays null.
        if (money == null) return null;
        return money + "元";
    }
}
