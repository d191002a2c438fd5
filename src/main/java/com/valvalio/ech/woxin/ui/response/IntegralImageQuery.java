/*
 * Reads the points-image settings from the persInfoService_node reply and posts a Bundle holding
 * integralImg and integralUrl under what 2. Every failure is posted as what 1: transport errors, a
 * null body, an error code, a missing resultObj, and JSON or number errors. It carries the
 * server's errorMessage when one is present and an empty string otherwise.
 */
package com.valvalio.ech.woxin.ui.response;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import com.valvalio.ech.woxin.net.handler.BaseHttpResponseHandler;
import com.valvalio.ech.woxin.utils.JsonUtils;

/**
 * 积分图片显示
 */
public class IntegralImageQuery extends BaseHttpResponseHandler {

    public IntegralImageQuery(Handler handler) {
        super(handler);
    }

    private void postResult(int what, Object obj) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        handler.sendMessage(msg);
    }

    @Override
    public void onFailure(int arg0, String arg1, Throwable arg2) {
        postResult(1, "");
    }

    @Override
    public void onSuccess(Object obj) {
        handleIntegralImageResponse((JSONObject) obj);
    }

    /**
     * 处理积分图片显示
     * 
     * @param jsonObject
     */
    public void handleIntegralImageResponse(JSONObject jsonObject) {
        if (jsonObject == null) {
            postResult(1, "");
        } else {
            try {
                JSONObject jsonNode = jsonObject.getJSONObject("persInfoService_node");
                String resultCode = JsonUtils.getString(jsonNode, "resultCode");
                String errorCode = JsonUtils.getString(jsonNode, "errorCode");
                String errorMessage = JsonUtils.getString(jsonNode, "errorMessage");

                // resultCode must parse to 1 and errorCode must be absent or empty. An unparsable
                // code throws into the catch, which posts what 1 with empty text.
                if (TextUtils.isEmpty(resultCode) || Integer.valueOf(resultCode) != 1 || (errorCode != null && (!errorCode.equals("")))) {
                    if (!TextUtils.isEmpty(errorMessage)) {
                        postResult(1, errorMessage);
                    } else {
                        postResult(1, "");
                    }
                } else {
                    if (jsonNode.has("resultObj")) {
                        JSONObject resultObj = jsonNode.getJSONObject("resultObj");
                        Bundle b = new Bundle();
                        String integralImg = JsonUtils.getString(resultObj, "integralImg");
                        String integralUrl = JsonUtils.getString(resultObj, "integralUrl");
                              
                        // Whatever JsonUtils returns for the two keys, null included, is stored
                        // unchecked, so receivers must allow for null strings.
                        b.putString("integralImg", integralImg);
                        b.putString("integralUrl", integralUrl);
                        postResult(2, b);
                    } else {
                        postResult(1, "");
                    }
                }
            } catch (JSONException | NumberFormatException e) {
                postResult(1, "");
            }
        }
    }
}
