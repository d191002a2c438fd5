/*
 * Parses the user's points reply from queryUserIntegral_node into a Bundle. The Bundle holds the
 * current integral string and, when history is non-empty, a list of PayDetail records under
 * scoreMList. The Bundle goes out as what 2. Transport failures, a null body, a failed result
 * code, a missing resultObj, and JSON or number errors all go out as what 1. Only the failed-code
 * case carries the server errorMessage.
 */
package com.valvalio.ech.woxin.ui.response;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.valvalio.ech.woxin.model.PayDetail;
import com.valvalio.ech.woxin.net.handler.BaseHttpResponseHandler;
import com.valvalio.ech.woxin.utils.JsonUtils;

/**
 * 积分返回结果查询
 */
public class IntegralQuery extends BaseHttpResponseHandler {

    public IntegralQuery(Handler handler) {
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
        handleIntegralResponse((JSONObject) obj);
    }

    /**
     * 处理积分返回结果
     * 
     * @param jsonObject
     */
    public void handleIntegralResponse(JSONObject jsonObject) {
        if (jsonObject == null) {
            postResult(1, "");
        } else {
            try {
                JSONObject jsonNode = jsonObject.getJSONObject("queryUserIntegral_node");
                String resultCode = JsonUtils.getString(jsonNode, "resultCode");
                String errorCode = JsonUtils.getString(jsonNode, "errorCode");
                String errorMessage = JsonUtils.getString(jsonNode, "errorMessage");

                if (TextUtils.isEmpty(resultCode) || Integer.valueOf(resultCode) != 1 || (errorCode != null && (!errorCode.equals("")))) {
                    if (!TextUtils.isEmpty(errorMessage)) {
                        postResult(1, errorMessage);
                    } else {
                        postResult(1, "");
                    }
                } else {
                    if (jsonNode.has("resultObj")) {
                        JSONObject resultObj = jsonNode.getJSONObject("resultObj");
                        // This is a strict getter: a resultObj without integral throws, and the
                        // whole reply is reported as what 1 even if history is present.
                        String integral = resultObj.getString("integral");

                        Bundle b = new Bundle();
                        b.putString("integral", integral);
                        // With no history or an empty array, the Bundle holds only integral, and
                        // receivers find no scoreMList key.
                        JSONArray via = JsonUtils.getJSONArray(resultObj, "history");
                        List<Object> scoreMlist = new ArrayList<Object>();
                        PayDetail pd = null;
                        if (via != null && via.length() > 0) {
                            for (int i = 0; i < via.length(); i++) {
                                JSONObject jsonObj = via.getJSONObject(i);
                                String gift = JsonUtils.getString(jsonObj, "gift");
                                // Receivers read the fields through this mapping: gift goes into
                                // name, exchangeTime into value, usedIntegral into date and
                                // channel into status. Each is set only when JsonUtils returns
                                // non-null.
                                pd = new PayDetail();
                                if (gift != null) {
                                    pd.setName(gift);
                                }

                                String exchangeTime = JsonUtils.getString(jsonObj, "exchangeTime");
                                if (exchangeTime != null) {
                                    pd.setValue(exchangeTime);
                                }

                                String usedIntegral = JsonUtils.getString(jsonObj, "usedIntegral");
                                if (usedIntegral != null) {
                                    pd.setDate(usedIntegral);
                                }

                                String channel = JsonUtils.getString(jsonObj, "channel");
                                if (channel != null) {
                                    pd.setStatus(channel);
                                }
                                scoreMlist.add(pd);
                                // The key is rewritten with the same list on every pass, so the
                                // last put holds all entries. For example, a three-entry history
                                // yields a scoreMList of three PayDetail objects in server order.
                                b.putSerializable("scoreMList", (Serializable) scoreMlist);
                            }
                        }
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
