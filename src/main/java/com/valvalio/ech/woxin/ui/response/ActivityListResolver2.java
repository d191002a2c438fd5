/*
 * Turns an activity-query response into handler messages for the UI. handleResponse checks the
 * status fields under queryActNode. On success it converts the current-period object and each
 * entry of activityList into UserProfile objects through parseActivity, and on any other outcome
 * it sends an error code. onSuccess only casts and delegates to handleResponse, while onFailure
 * reports transport errors with its own code, so the receiver tells the paths apart by message
 * code alone.
 */
package com.valvalio.ech.woxin.ui.response;

import android.os.Handler;
import android.text.TextUtils;

import com.valvalio.ech.woxin.model.UserProfile;
import com.valvalio.ech.woxin.net.handler.BaseHttpResponseHandler;
import com.valvalio.ech.woxin.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询活动接口
 */
public class ActivityListResolver2 extends BaseHttpResponseHandler {
    public ActivityListResolver2(Handler handler) {
        super(handler);

    }

    /**
     * 解析活动返回的数据
     * @param node 活动json节点
     * @return UserProfile
     */
    private UserProfile parseActivity(JSONObject node) {
        // JSON keys are copied into UserProfile setters whose names do not match them (fAreaNum
        // goes to setStatus, fTitle to setMobile, imageUrl to setBalance, and so on), so readers
        // of these objects must follow this mapping rather than the setter names. A field is set
        // only when its string is non-empty, otherwise the object keeps its default; a fresh
        // object is always returned, never null.
        UserProfile ap = new UserProfile();
        String strArea = JsonUtils.getString(node, "fAreaNum");
        if (!TextUtils.isEmpty(strArea)) {
            ap.setStatus(strArea);
        }
        String strChannel = JsonUtils.getString(node, "fChannel");
        if (!TextUtils.isEmpty(strChannel)) {
            ap.setCity(strChannel);
        }
        String strCreate = JsonUtils.getString(node, "fCreateTime");
        if (!TextUtils.isEmpty(strCreate)) {
            ap.setPlan(strCreate);
        }
        String strEnd = JsonUtils.getString(node, "fEndTime");
        if (!TextUtils.isEmpty(strEnd)) {
            ap.setBrand(strEnd);
        }
        String strIntroduction = JsonUtils.getString(node, "fIntroduce");
        if (!TextUtils.isEmpty(strIntroduction)) {
            ap.setPhoneNo(strIntroduction);
        }
        String strLink = JsonUtils.getString(node, "fLink");
        if (!TextUtils.isEmpty(strLink)) {
            ap.setCreditLine(strLink);
        }
        String strPkId = JsonUtils.getString(node, "fPkid");
        if (!TextUtils.isEmpty(strPkId)) {
            ap.setName(strPkId);
        }
        String strStart = JsonUtils.getString(node, "fStartTime");
        if (!TextUtils.isEmpty(strStart)) {
            ap.setCreditLevel(strStart);
        }
        String strState = JsonUtils.getString(node, "fState");
        if (!TextUtils.isEmpty(strState)) {
            ap.setRegion(strState);
        }
        String strTitle = JsonUtils.getString(node, "fTitle");
        if (!TextUtils.isEmpty(strTitle)) {
            ap.setMobile(strTitle);
        }
        String strType = JsonUtils.getString(node, "fTypeId");
        if (!TextUtils.isEmpty(strType)) {
            ap.setNetTime(strType);
        }
        String strWeight = JsonUtils.getString(node, "fWeight");
        if (!TextUtils.isEmpty(strWeight)) {
            ap.setCombo(strWeight);
        }

        String strImageUrl = JsonUtils.getString(node, "imageUrl");
        if (!TextUtils.isEmpty(strImageUrl)) {
            ap.setBalance(strImageUrl);
        }


        // "state" is a separate key from fState above: it fills setLevel, while fState fills
        // setRegion.
        String strState2 = JsonUtils.getString(node, "state");
        if (!TextUtils.isEmpty(strState2)) {
            ap.setLevel(strState2);
        }

        String strLocal = JsonUtils.getString(node, "curMonthActivity");
        if (!TextUtils.isEmpty(strLocal)) {
            ap.setRemark(strLocal);
        }

        return ap;
    }

    /**
     * Transport failures use code 88888; the string argument is attached as the message object
     * only when non-empty, so the receiver may get a null obj.
     */
    @Override
    public void onFailure(int statusCode, String headers, Throwable throwable) {
        if (!TextUtils.isEmpty(headers)) {
            handler.sendMessage(handler.obtainMessage(88888, headers));
        } else {
            handler.sendMessage(handler.obtainMessage(88888));
        }
    }

    @Override
    public void onSuccess(Object obj) {
        // The cast expects the network layer to deliver a JSONObject; any other type throws
        // ClassCastException here.
        handleResponse((JSONObject) obj);
    }

    /**
     * 解析获取到的JSON对象
     * @param respBody JSON对象
     */
    public void handleResponse(JSONObject respBody) {
        if (respBody != null) {
            JSONObject node = JsonUtils.getJSONObject(respBody, "queryActNode");
            if (node != null) {
                String strCode = JsonUtils.getString(node, "resultCode");
                String strErrCode = JsonUtils.getString(node, "errorCode");
                String strErrMsg = JsonUtils.getString(node, "errorMessage");
                // Success needs resultCode exactly "1" and an absent or empty errorCode. For
                // example, resultCode "1" with errorCode "" proceeds, while resultCode "1" with
                // errorCode "E1" goes to the else branch.
                if (!TextUtils.isEmpty(strCode) && "1".equals(strCode)
                        && (strErrCode == null || (strErrCode != null && strErrCode.equals("")))) {
                    JSONObject jsonObject = JsonUtils.getJSONObject(node, "resultObj");
                    if (jsonObject != null) {
                        // The current-period activity (code 952) is sent before the list message,
                        // so the receiver sees 952 first. A missing benqihuodong just skips it and
                        // the list is still processed.
                        JSONObject objectData = JsonUtils.getJSONObject(jsonObject, "benqihuodong");
                        if (objectData != null) {
                            UserProfile apResult = parseActivity(objectData);

                            if (apResult != null) {
                                // 当前活动
                                handler.sendMessage(handler.obtainMessage(952, apResult));
                            }
                        }

                        JSONArray jsonArray = JsonUtils.getJSONArray(jsonObject, "activityList");
                        try {
                            // A missing or empty activityList yields code 476 with no payload,
                            // distinct from the generic failure code 238.
                            if (jsonArray != null && jsonArray.length() > 0) {
                                List<UserProfile> list = new ArrayList<UserProfile>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // getJSONObject throws if an entry is not an object; the catch
                                    // below then drops the partial list and the method ends with
                                    // 238.
                                    JSONObject json = jsonArray.getJSONObject(i);
                                    if (json != null) {
                                        list.add(parseActivity(json));
                                    }
                                }
                                // Code 119 is also sent by the error branch with a String payload,
                                // so the receiver must check whether obj is a List or a String.
                                handler.sendMessage(handler.obtainMessage(119, list));
                                return;
                            }
                            handler.sendEmptyMessage(476);
                            return;
                        } catch (JSONException e) {
                            // a malformed entry is reported as a parse failure below
                        }
                    }
                } else {
                    if (!TextUtils.isEmpty(strErrMsg)) {
                        handler.sendMessage(handler.obtainMessage(119, strErrMsg));
                        return;
                    }
                }
            }
        }

        // Reached for a null body, a missing queryActNode or resultObj, a JSONException, or a
        // failed status without error text.
        handler.sendEmptyMessage(238);
    }


}
