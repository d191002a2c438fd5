/*
 * Converts the daily usage response under queryGprs_node into UsageRecord entries, one per day. It
 * posts what 1 with the list, or what 0 with an error text. Transport failures send what 0 with a
 * fixed failure message.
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

public class DailyGprsHandler extends BaseHttpResponseHandler {

    public DailyGprsHandler(Handler handler) {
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
        parseDailyGprs((JSONObject) response);
    }

    @Override
    public void onFailure(int statusCode, String responseString, Throwable arg2) {
        sendResult(0, "获取日流量数据失败");
    }

    public void parseDailyGprs(JSONObject jObject) {
    	JSONObject resultNode = JsonUtils.getJSONObject(jObject, "queryGprs_node");

        String resultCode = JsonUtils.getString(resultNode, "resultCode");
        String errMsg = JsonUtils.getString(resultNode, "errorMessage");

        // The list is created before the result check, so a success with no resultObj or an empty
        // one still sends what 1 with an empty list.
        List<UsageRecord> usageRecords = new ArrayList<UsageRecord>();
        if (!TextUtils.isEmpty(resultCode) && "1".equals(resultCode)) {    	
        	JSONArray resultObj = JsonUtils.getJSONArray(resultNode, "resultObj");
        	if (null != resultObj && resultObj.length() > 0) {
        		int size = resultObj.length();
        		for (int i = 0; i < size; i++) {
        		    // The try sits inside the loop, so a bad element is logged and skipped while
        		    // the rest are still added.
        		    try {
    					JSONObject gprs = resultObj.getJSONObject(i);
    					String date = JsonUtils.getString(gprs, "dayNum"); 
    					float scream = JsonUtils.getFloat(gprs, "dayTotal"); 
    				    UsageRecord ur = new UsageRecord();
    				    ur.setDate(date);
    	        		ur.setGprsScream(scream);
    	        		// Each day carries only a total, so the 2G, 3G and 4G splits are set to
    	        		// "0".
    	        		ur.setGprs2GFlux("0");
    	                ur.setGprs3GFlux("0");
    	                ur.setGprs4GFlux("0");
    	        		usageRecords.add(ur);
    				} catch (JSONException e) {
    					e.printStackTrace();
    				}
        		}
        	}
        	sendResult(1, usageRecords);
        } else {
            // When resultCode is not "1" and errorMessage is empty, no message is sent at all.
            if (!TextUtils.isEmpty(errMsg)) {
            	sendResult(0, errMsg);
			}	
        }
	}  
}
