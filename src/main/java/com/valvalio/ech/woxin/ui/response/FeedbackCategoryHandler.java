/*
 * Fetches feedback categories from "feedbackUser_node" and builds a map from each first-level
 * category to its second-level names, which is posted to the Handler as message 1. Any failure
 * posts message 0 with a fixed error string. handleCategoryResponse checks the result code,
 * parseCategories fills the list and map, and the private sendMessage wraps both outcomes in a
 * Message.
 */
package com.valvalio.ech.woxin.ui.response;

import android.os.Handler;
import android.os.Message;

import com.valvalio.ech.woxin.net.handler.BaseHttpResponseHandler;
import com.valvalio.ech.woxin.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 描述：意见建议 与 吐槽所属的类别
 */
public class FeedbackCategoryHandler extends BaseHttpResponseHandler {

    public FeedbackCategoryHandler(Handler handler) {
        super(handler);
    }

    public void handleCategoryResponse(JSONObject json) {

        // 获取根节点 feedbackUser_node
        JSONObject feedbackUser_node = JsonUtils.getJSONObject(json, "feedbackUser_node");

        // 获取结果码，为 1 标志服务器响应正常，返回正确结果
        String errorCode = JsonUtils.getString(feedbackUser_node, "resultCode");

        List<String> firstClassesList = new ArrayList<String>();
        Map<String, List<String>> firstCassesMapSecondClasses = new HashMap<String, List<String>>();

        if (errorCode != null && errorCode.equals("1")) {
            JSONArray resultObj = JsonUtils.getJSONArray(feedbackUser_node, "resultObj");
            try {
                // A JSONException while reading a second-level entry aborts parsing. Because the
                // message 1 post is the last step of parseCategories, only message 0 reaches the
                // Handler in that case.
                parseCategories(firstClassesList, firstCassesMapSecondClasses, resultObj);
            } catch (JSONException e) {
                sendMessage(0, "吐槽类别接口失败");

                e.printStackTrace();
            }
        } else {
            sendMessage(0, "吐槽类别接口失败");
        }
    }

    /**
     * An empty or missing resultObj array still counts as success: message 1 is posted with a null
     * obj, so receivers must handle null.
     */
    private void parseCategories(List<String> firstClassesList,
            Map<String, List<String>> firstCassesMapSecondClasses, JSONArray result) throws JSONException {

        // 处理从服务端获取的 所有第一类别与二级类别
        if (result != null && result.length() > 0) {

            // Example: [{"firstClass":"A","secondClass":["a1","a2"]}] yields the list ["A"] and
            // the map {"A":["a1","a2"],"firstClass":["A"]}.
            for (int i = 0; i < result.length(); i++) {

                JSONObject jsonObject = result.optJSONObject(i);
                // 第一类别
                String firstClass = JsonUtils.getString(jsonObject, "firstClass");
                // 添加到第一类别列表
                firstClassesList.add(firstClass);

                // 获取第二类别
                JSONArray jsonArray = JsonUtils.getJSONArray(jsonObject, "secondClass");
                List<String> secondList = new ArrayList<String>();
                for (int j = 0; j < jsonArray.length(); j++) {
                    // 将JSONArray 中所有二级类别加入到List<String>
                    secondList.add(jsonArray.getString(j));
                }

                // 将第一类别与，对应的所有第二类别存入Map<String,List<String>>
                firstCassesMapSecondClasses.put(firstClass, secondList);
            }

            // 在map中加入与第一类别的映射为firstClass 的第一类别列表
            firstCassesMapSecondClasses.put("firstClass", firstClassesList);
            // The list under the "firstClass" key is written after the loop, so it replaces the
            // entry for any category that is itself named "firstClass".
            sendMessage(1, firstCassesMapSecondClasses);
        }else{
            // 处理null的情况
            sendMessage(1, null);
        }

    }

    private void sendMessage(int handlerMessageType, Object obj) {
        Message msg = new Message();

        msg.what = handlerMessageType;

        msg.obj = obj;
        handler.sendMessage(msg);
    }

    @Override
    public void onFailure(int statusCode, String errorMsg, Throwable error) {
        sendMessage(0, "吐槽类别接口失败");
    }

    @Override
    public void onSuccess(Object json) {
        handleCategoryResponse((JSONObject) json);
    }
}
