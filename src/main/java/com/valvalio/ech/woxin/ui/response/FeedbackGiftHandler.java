/*
 * Reads the list of winners from the "feedbackUser_node" reply and joins it into one display
 * string posted as message 1. It posts message 0 with a fixed error text when the code is not "1",
 * when an entry cannot be read, or when the request fails.
 */
package com.valvalio.ech.woxin.ui.response;

import android.os.Handler;
import android.os.Message;

import com.valvalio.ech.woxin.net.handler.BaseHttpResponseHandler;
import com.valvalio.ech.woxin.utils.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 描述：用户获奖情况
 */
public class FeedbackGiftHandler extends BaseHttpResponseHandler {

    public FeedbackGiftHandler(Handler handler) {
        super(handler);
    }

    public void handleGiftResponse(JSONObject json) {

        // 获取根节点 feedbackUser_node
        JSONObject _node = JsonUtils.getJSONObject(json, "feedbackUser_node");

        // 获取结果码，为 1 标志服务器请求正常
        String errorCode = JsonUtils.getString(_node, "resultCode");

        if (errorCode != null && errorCode.equals("1")) {

            // 提取resultObj为数组
            JSONArray resultObj = JsonUtils.getJSONArray(_node, "resultObj");
            
            
            // An empty or missing array posts nothing at all, unlike the failure paths.
            if(resultObj!=null&&resultObj.length()>0){
                
                // 提取字段信息
                StringBuffer sb = new StringBuffer();

                for (int i = 0; i < resultObj.length(); i++) {

                    JSONObject result;
                    try {
                        result = resultObj.getJSONObject(i);
                        String gift = JsonUtils.getString(result, "gift");
                        String mobile = JsonUtils.getString(result, "mobile");
                        String time = JsonUtils.getString(result, "time");

                        // Each entry appends the mobile, the fixed phrase, the gift and a space.
                        // Entries m1/g1 and m2/g2 give "m1意见被采纳获得g1 m2意见被采纳获得g2 ", including the
                        // trailing space.
                        sb.append(mobile + "意见被采纳获得" + gift + " ");
                    } catch (JSONException e) {
                        // 解析异常，通知接口失败
                        sendMessage(0, "吐槽用户获奖接口失败");

                        e.printStackTrace();
                        // Returning here keeps the partial string from being posted after the
                        // error message.
                        return;
                    }

                }

                sendMessage(1, sb.toString());
            }
            
            
        } else {
            sendMessage(0, "吐槽用户获奖接口失败");
        }
    }

    /**
     * Builds a fresh Message with what and obj; both the success and the failure paths use it.
     */
    private void sendMessage(int handlerMessageType, Object obj) {
        Message msg = new Message();

        msg.what = handlerMessageType;

        msg.obj = obj;
        handler.sendMessage(msg);
    }

    @Override
    public void onFailure(int statusCode, String errorMsg, Throwable error) {
        sendMessage(0, "吐槽用户获奖接口失败");
    }

    @Override
    public void onSuccess(Object json) {
        handleGiftResponse((JSONObject) json);
    }
}
