/*
 * Sends the flow-reminder setting from setting_node to the handler. Code 1 carries the raw
 * resultObj string, and code 0 carries a fixed failure text for both transport errors and a
 * non-success status.
 */
package com.valvalio.ech.woxin.ui.response;

import android.os.Handler;
import android.os.Message;

import com.valvalio.ech.woxin.net.handler.BaseHttpResponseHandler;
import com.valvalio.ech.woxin.utils.JsonUtils;

import org.json.JSONObject;

/**
 * 流量提醒设置接口
 */
public class FlowReminderResolver extends BaseHttpResponseHandler {
    public FlowReminderResolver(Handler handler) {
        super(handler);
    }

    private void sendResult(int i, Object obj) {
        Message message = new Message();
        message.what = i;
        message.obj = obj;
        handler.sendMessage(message);
    }

    @Override
    public void onFailure(int i, String s, Throwable throwable) {
        sendResult(0, "查询流量提醒接口失败");
    }

    @Override
    public void onSuccess(Object obj) {
        handleResponse((JSONObject) obj);
    }

    public void handleResponse(JSONObject respBody) {
        String s;
        JSONObject node = JsonUtils.getJSONObject(respBody, "setting_node");
        s = JsonUtils.getString(node, "resultCode");
        // Any resultCode other than exactly "1", including a missing one, takes the failure path;
        // no errorCode is checked here.
        if (s == null || "".equals(s) || !s.equals("1")) {
            sendResult(0, "查询流量提醒接口失败");
            return;
        }else {
            // resultObj is read as a string, so the receiver parses its content itself.
            sendResult(1, JsonUtils.getString(node, "resultObj"));
        }

    }


}
