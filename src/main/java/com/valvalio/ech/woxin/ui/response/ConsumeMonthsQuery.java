/*
 * Extracts the list of months from the XFMXQuery_node reply and posts it to the Handler as a
 * List<String> under what 2056. A server error with text goes out as what 4112 carrying that text.
 * Every other outcome, including an empty month list, a JSON error or a null body, ends with an
 * empty what 4112. Transport failures are posted as what 88888.
 */
package com.valvalio.ech.woxin.ui.response;

import android.os.Handler;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.valvalio.ech.woxin.net.handler.BaseHttpResponseHandler;
import com.valvalio.ech.woxin.utils.JsonUtils;

/**
 * 消费清单查询返回结果
 */
public class ConsumeMonthsQuery extends BaseHttpResponseHandler {

    public ConsumeMonthsQuery(Handler handler) {
        super(handler);
    }

    @Override
    public void onFailure(int arg0, String arg1, Throwable arg2) {
        // Non-empty failure text becomes msg.obj; otherwise obj stays null.
        if (!TextUtils.isEmpty(arg1)) {
            handler.sendMessage(handler.obtainMessage(88888, arg1));
        } else {
            handler.sendMessage(handler.obtainMessage(88888));
        }
    }

    @Override
    public void onSuccess(Object obj) {
        handleMonthsResponse((JSONObject) obj);
    }

    /**
     * 处理消费清单月份查询
     * 
     * @param jsonObject
     */
    public void handleMonthsResponse(JSONObject jsonObject) {
        if (jsonObject != null) {
            JSONObject queryNode = JsonUtils.getJSONObject(jsonObject, "XFMXQuery_node");
            if (queryNode != null) {
                String errorCode = JsonUtils.getString(queryNode, "errorCode");
                String errorMsg = JsonUtils.getString(queryNode, "errorMessage");
                String resultCode = JsonUtils.getString(queryNode, "resultCode");
                try {
                    // When this success test holds, the errorMessage branch is not consulted. As a
                    // result, a success with no months posts an empty what 4112.
                    if (!TextUtils.isEmpty(resultCode) && "1".equals(resultCode) && (errorCode == null || "".equals(errorCode))) {
                        JSONObject resultObj = JsonUtils.getJSONObject(queryNode, "resultObj");                        
                        if (resultCode != null) {
                            JSONArray monthes = JsonUtils.getJSONArray(resultObj, "months");
                            List<String> monthList = null;
                            // A list is built only when months has at least one entry. For
                            // example, a three-entry array posts a three-element List in the same
                            // order.
                            if (monthes != null && monthes.length() > 0) {
                                monthList = new ArrayList<String>();
                                for (int i = 0; i < monthes.length(); i++) {
                                    monthList.add(monthes.getString(i));
                                }
                                handler.sendMessage(handler.obtainMessage(2056,
                                        monthList));
                                return;
                            }
                        }
                    } else if (!TextUtils.isEmpty(errorMsg)) {
                        handler.sendMessage(handler.obtainMessage(4112, errorMsg));
                        return;
                    }
                } catch (JSONException e) {                    
                }
            }
        }
        // Fallback for every path that did not return above.
        handler.sendEmptyMessage(4112);
    }
    
    
}
