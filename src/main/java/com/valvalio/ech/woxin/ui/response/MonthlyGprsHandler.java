/*
 * Converts the monthly usage response under queryGprs_node into UsageRecord entries labelled by
 * month. It posts what 1 with the list, or what 0 with an error text. Transport failures send what
 * 0 with a fixed message. The array is walked from its last element to its first, so the list
 * comes out in the reverse of the server's order.
 */
package com.valvalio.ech.woxin.ui.response;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.valvalio.ech.woxin.model.UsageRecord;
import com.valvalio.ech.woxin.net.handler.BaseHttpResponseHandler;
import com.valvalio.ech.woxin.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MonthlyGprsHandler extends BaseHttpResponseHandler {

    public MonthlyGprsHandler(Handler handler) {
        super(handler);
    }

    private void sendResult(int code, Object info) {
        Message msg = new Message();
        msg.what = code;
        msg.obj = info;
        handler.sendMessage(msg);
    }

    @Override
    public void onSuccess(Object response) {
        parseMonthlyGprs((JSONObject) response);
    }

    @Override
    public void onFailure(int statusCode, String responseString, Throwable arg2) {
        sendResult(0, "获取月流量数据失败");
    }

    public void parseMonthlyGprs(JSONObject jObject) {
    	JSONObject resultNode = JsonUtils.getJSONObject(jObject, "queryGprs_node");

        String resultCode = JsonUtils.getString(resultNode, "resultCode");
        String errMsg = JsonUtils.getString(resultNode, "errorMessage");

        // The list is built before the result check, so a success with no records still sends what
        // 1 with an empty list.
        List<UsageRecord> usageRecords = new ArrayList<UsageRecord>();
        if (!TextUtils.isEmpty(resultCode) && "1".equals(resultCode)) {   
        	JSONArray resultObj = JsonUtils.getJSONArray(resultNode, "resultObj");
        	// 读取最后一条记录的月份，结果未使用
        	if (null != resultObj) {
        		try {
					JsonUtils.getString(resultObj.getJSONObject(resultObj.length() - 1), "month");
					resultObj.length();
				} catch (JSONException e) {
					e.printStackTrace();
				}
        	}
        	//解析数据源
        	if (null != resultObj && resultObj.length() > 0) {
        		for(int i = resultObj.length() - 1; i >= 0; i--) {
        			try {
    					JSONObject gprs = resultObj.getJSONObject(i);
    					String month = JsonUtils.getString(gprs, "month");
    					// Elements without a month are skipped.
    					if (TextUtils.isEmpty(month)) {
    						continue;
    					}
    					// The characters from index 4 onward become the month number. For example,
    					// "201905" gives "05", which parses to 5 and is labelled "5月". A dashed
    					// "2019-05" gives "-05", which parses to -5, and the replaceAll below
    					// strips the minus to leave "5月".
    					String date = Integer.parseInt(month.substring(4, month.length())) + "月"; 
    					// flow is read as a double and narrowed to float. getDouble throws when
    					// flow is missing, and the empty catch then skips that element.
    					float scream = (float) gprs.getDouble("flow"); 
    				    UsageRecord ur = new UsageRecord();
    				    ur.setDate(date.replaceAll("-", ""));
    	        		ur.setGprsScream(scream);        		
    	        		usageRecords.add(ur);
    				} catch (JSONException e) {
    				}
        		}
        	}
        		
        	sendResult(1, usageRecords);
        } else {
            // When resultCode is not "1" and errorMessage is empty, nothing is sent.
            if (!TextUtils.isEmpty(errMsg)) {
            	sendResult(0, errMsg);
			}	
        }
	}  
}
