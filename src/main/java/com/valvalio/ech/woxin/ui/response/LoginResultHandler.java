/*
 * Reads the login result under loginNode2 and posts what 819 when the server confirms success.
 * Otherwise it posts what 3276, carrying the server's errorMessage when there is one. Transport
 * failures send what 88888 with the response body if present.
 */
package com.valvalio.ech.woxin.ui.response;

import android.os.Handler;
import android.text.TextUtils;

import com.valvalio.ech.woxin.net.handler.BaseHttpResponseHandler;
import com.valvalio.ech.woxin.utils.JsonUtils;

import org.json.JSONObject;

public class LoginResultHandler extends BaseHttpResponseHandler {

    public LoginResultHandler(Handler handler) {
        super(handler);
    }

    @Override
    public void onSuccess(Object response) {
        parseLoginResult((JSONObject) response);
    }

    @Override
    public void onFailure(int statusCode, String responseString, Throwable arg2) {
        if (!TextUtils.isEmpty(responseString)) {
            handler.sendMessage(handler.obtainMessage(88888, responseString));
        } else {
            handler.sendMessage(handler.obtainMessage(88888));
        }
    }  

    public void parseLoginResult(JSONObject jObject) {
        if (null != jObject) {
        	JSONObject loginNode = JsonUtils.getJSONObject(jObject, "loginNode2");
            if (null != loginNode) {
                String errCode = JsonUtils.getString(loginNode, "errorCode");
                String errorMsg = JsonUtils.getString(loginNode, "errorMessage");
                String resultCode = JsonUtils.getString(loginNode, "resultCode");
                // Success needs resultCode "1", an absent or empty errorCode, and a resultObj of
                // exactly "1". That "1" becomes the payload of 819.
                if (!TextUtils.isEmpty(resultCode) && "1".equals(resultCode)
                        && (null == errCode || "".equals(errCode))) {
                    	String resultObj = JsonUtils.getString(loginNode, "resultObj"); 
                    	// A success result whose resultObj is anything else skips the else branch
                    	// and ends in the bare 3276 below, without errorMessage.
                    	if (!TextUtils.isEmpty(resultObj) && "1".equals(resultObj)) {
                    	    handler.sendMessage(handler.obtainMessage(819, resultObj));
                    	    return;
                    	}
                } else {
                    if (!TextUtils.isEmpty(errorMsg)) {
                        handler.sendMessage(handler.obtainMessage(3276, errorMsg));
                        return;
                    }
                }
            } 
        } 
        handler.sendEmptyMessage(3276);
    }  

}
