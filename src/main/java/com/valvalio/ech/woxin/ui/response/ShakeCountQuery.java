/*
 * Reads the shake activity's count and display data from shakeCnt_node and posts them as a map
 * under what 2, with the keys cnt, desc, descUrl and backGround. A resultCode other than "1" posts
 * what 1 with the server errorMessage. Transport failures and any exception during parsing post
 * what 1 with a fixed message.
 */
package com.valvalio.ech.woxin.ui.response;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import com.valvalio.ech.woxin.net.handler.BaseHttpResponseHandler;
import com.valvalio.ech.woxin.utils.JsonUtils;

/**
 * 摇一摇数据查询
 * 
 * 描述：摇一摇数据查询
 */
public class ShakeCountQuery extends BaseHttpResponseHandler {
    public ShakeCountQuery(Handler handler) {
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
        postResult(1, "活动摇一摇出错啦！");
    }

    @Override
    public void onSuccess(Object obj) {
        handleShakeResponse((JSONObject) obj);
    }
    
    public void handleShakeResponse(JSONObject jsonObject) {        
        System.err.println("t==t==" + jsonObject);
        Map<String, Object> queryMap = new HashMap<String, Object>();
        try {
            JSONObject queryNode = JsonUtils.getJSONObject(jsonObject, "shakeCnt_node");
            String resultCode = JsonUtils.getString(queryNode, "resultCode");
            // Only the exact string "1" counts as success; errorCode is not checked here.
            if ("1".equals(resultCode)) {
                JSONObject resultObj = JsonUtils.getJSONObject(queryNode, "resultObj");
                int cnt = JsonUtils.getInt(resultObj, "cnt");
                queryMap.put("cnt", cnt);
                String desc = JsonUtils.getString(resultObj, "desc");
                queryMap.put("desc", desc);
                String descUrl = JsonUtils.getString(resultObj, "descUrl");
                queryMap.put("descUrl", descUrl);
                String backGround = JsonUtils.getString(resultObj, "backGround");
                queryMap.put("backGround", backGround);
                postResult(2, queryMap);
            } else {
                String errorMessage = JsonUtils.getString(queryNode, "errorMessage");
                // errorMessage is passed on exactly as JsonUtils returned it, unchecked, so obj
                // may be null or empty when the server gives no text.
                postResult(1, errorMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
            postResult(1, "获取摇一摇数据异常！");
        }
    }
}
