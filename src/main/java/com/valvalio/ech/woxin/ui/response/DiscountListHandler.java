/*
 * Parses the user's discount list under getMyCombo_node into ServiceConfig entries. It posts what
 * 18 with the list, or what 19 with the server's errorMessage or with no payload. Transport
 * failures go through onFailure as what 88888. parseDiscounts returns right after its one send on
 * each path, and the final send covers every case not handled earlier.
 */
package com.valvalio.ech.woxin.ui.response;

import android.os.Handler;
import android.text.TextUtils;

import com.valvalio.ech.woxin.model.ServiceConfig;
import com.valvalio.ech.woxin.net.handler.BaseHttpResponseHandler;
import com.valvalio.ech.woxin.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询我的优惠列表回调类。
 */
public class DiscountListHandler extends BaseHttpResponseHandler {

    public DiscountListHandler(Handler handler) {
        super(handler);
    }

    @Override
    public void onSuccess(Object response) {
        parseDiscounts((JSONObject) response);
    }

    @Override
    public void onFailure(int statusCode, String responseString, Throwable arg2) {
        // The response body, when non-empty, is attached as msg.obj; otherwise 88888 goes out with
        // no object.
        if (!TextUtils.isEmpty(responseString)) {
            handler.sendMessage(handler.obtainMessage(88888, responseString));
        } else {
            handler.sendMessage(handler.obtainMessage(88888));
        }
    }

    public void parseDiscounts(JSONObject jObject) {
        if (null != jObject) {
        	JSONObject resultNode = JsonUtils.getJSONObject(jObject, "getMyCombo_node");
            if (null != resultNode) {
                String errCode = JsonUtils.getString(resultNode, "errorCode");
                String resultCode = JsonUtils.getString(resultNode, "resultCode");
                String errorMsg = JsonUtils.getString(resultNode, "errorMessage");
                // Success needs resultCode "1" and an errorCode that is null or empty. Otherwise
                // the errorMessage check below runs.
                if (!TextUtils.isEmpty(resultCode) && "1".equals(resultCode)
                        && (null == errCode || "".equals(errCode))) {
                    	try {
                    	    List<ServiceConfig> discounts = new ArrayList<ServiceConfig>();
                            JSONArray resultObj = JsonUtils.getJSONArray(resultNode, "resultObj");
                    	    // A missing or empty resultObj still counts as success, and what 18 is
                    	    // sent with an empty list.
                    	    if (null != resultObj && resultObj.length() > 0) {
                    	        int size = resultObj.length();
                    	        for (int i = 0; i < size; i++) {	
                    	            JSONObject jobj = resultObj.getJSONObject(i);
                    	            ServiceConfig discount = new ServiceConfig();
                    	            // discntName maps to title, startTime to subtitle, endTime to
                    	            // note and desc to action. Every entry is marked required.
                    	            discount.setTitle(JsonUtils.getString(jobj, "discntName"));
                    	            discount.setSubtitle(JsonUtils.getString(jobj, "startTime"));
                    	            discount.setNote(JsonUtils.getString(jobj, "endTime"));
                    	            discount.setAction(JsonUtils.getString(jobj, "desc"));
                    	            discount.setRequired(true);
                    	            discounts.add(discount);	    
                    	        }
                    	    }
                            handler.sendMessage(handler.obtainMessage(18, discounts));
                            return;
                        } catch (JSONException e) {
                            // A JSONException while reading an element discards the entries built
                            // so far and sends a bare what 19.
                            handler.sendEmptyMessage(19);
                            return;
                        }
                }
                if (!TextUtils.isEmpty(errorMsg)) {
                    handler.sendMessage(handler.obtainMessage(19, errorMsg));
                    return;
                }
            }
        }
        // Reached for a null response, a missing getMyCombo_node, or a failed result with no
        // errorMessage.
        handler.sendEmptyMessage(19);  
    }
}
