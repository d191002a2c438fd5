/*
 * Parses the user's activities from queryUserActivity_node into ServiceConfig objects and posts
 * them under code 2. Every failure posts code 1 with the server's error text or an empty string.
 * The activities list is created once in the constructor and only appended to, so a reused
 * instance sends a list that still holds entries from earlier responses.
 */
package com.valvalio.ech.woxin.ui.response;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.valvalio.ech.woxin.model.ServiceConfig;
import com.valvalio.ech.woxin.net.handler.BaseHttpResponseHandler;
import com.valvalio.ech.woxin.utils.JsonUtils;
import com.valvalio.ech.woxin.utils.LogUtils2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询用户的活动接口
 */
public class UserActivityResolver extends BaseHttpResponseHandler {
    /**
     * Raw List shared across calls; the same instance is sent as the message payload, so the
     * receiver sees later additions to it.
     */
    private List activities;

    public UserActivityResolver(Handler handler) {
        super(handler);
        activities = new ArrayList();
    }

    private void sendResult(int d, Object obj) {
        Message message = new Message();
        message.what = d;
        message.obj = obj;
        handler.sendMessage(message);
    }

    @Override
    public void onFailure(int i, String s, Throwable throwable) {
        sendResult(1, "");
    }

    @Override
    public void onSuccess(Object obj) {
        handleResponse((JSONObject) obj);
    }

    public void handleResponse(JSONObject respBody) {
        if (respBody == null) {
            sendResult(1, "");
        } else {
            try {
                // Logs the whole response body at debug level.
                LogUtils2.debug("QueryHasBisResolver", (new StringBuilder("----------t.toStrin = ")).append(respBody.toString()).toString());
                JSONObject node = respBody.getJSONObject("queryUserActivity_node");
                // node.getString throws when resultCode is missing, so that case reaches the catch
                // and code 1 before the checks below.
                LogUtils2.debug("QueryHasBisResolver", (new StringBuilder("----------resultCode = ")).append(node.getString("resultCode")).toString());

                String resultCode = JsonUtils.getString(node, "resultCode");
                String errorCode = JsonUtils.getString(node, "errorCode");
                String errorMessage = JsonUtils.getString(node, "errorMessage");
                // resultCode is parsed as an integer, so " 1" or "1.0" throw NumberFormatException
                // and are caught, while "01" passes as 1.
                if (!TextUtils.isEmpty(resultCode) && Integer.valueOf(resultCode).intValue() == 1 && (errorCode == null || "".equals(errorCode))) {
                    if (node.has("resultObj")) {
                        // resultObj must be an array; an object or string here throws
                        // JSONException and ends in code 1.
                        JSONArray jsonArray = node.getJSONArray("resultObj");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // If an entry fails midway, the items appended before it stay in
                            // activities even though code 1 is sent.
                            JSONObject item = jsonArray.getJSONObject(i);
                            ServiceConfig serviceConfig = new ServiceConfig();
                            // title takes name and subtitle takes effectTime, possibly null when
                            // the key is absent.
                            serviceConfig.setTitle(JsonUtils.getString(item, "name"));
                            serviceConfig.setSubtitle(JsonUtils.getString(item, "effectTime"));
                            activities.add(serviceConfig);

                        }

                        sendResult(2, activities);
                    } else {
                        // A success status without resultObj is treated as a failure, not as an
                        // empty list.
                        sendResult(1, "");
                    }
                } else {
                    if (!TextUtils.isEmpty(errorMessage)) {
                        sendResult(1, errorMessage);
                    } else {
                        sendResult(1, "");
                    }
                }
            } catch (JSONException | NumberFormatException e) {
                LogUtils2.debug("QueryHasBisResolver", (new StringBuilder("---------onResponseSuccess()----Exp:")).append(e.toString()).toString());
                sendResult(1, "");
            }
        }
    }


}
