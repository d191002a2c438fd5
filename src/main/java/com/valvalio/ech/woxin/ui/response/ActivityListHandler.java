/*
 * Turns the activity-type query response into a list of SimpleInfo entries and reports the outcome
 * to the UI Handler given to the constructor. onSuccess passes the JSON to parseActivities, which
 * sends one of four messages: what 153 with the list, 1224 when the list is empty, 612 with the
 * server's error text, or a bare 612 for any other shape. Transport failures go through onFailure
 * as what 88888. Every path sends exactly one message and then stops.
 */
package com.valvalio.ech.woxin.ui.response;

import android.os.Handler;
import android.text.TextUtils;

import com.valvalio.ech.woxin.model.SimpleInfo;
import com.valvalio.ech.woxin.net.handler.BaseHttpResponseHandler;
import com.valvalio.ech.woxin.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityListHandler extends BaseHttpResponseHandler {

    public static final String TAG = ActivityListHandler.class.getSimpleName();

    public ActivityListHandler(Handler handler) {
        super(handler);
    }

    @Override
    public void onSuccess(Object response) {
        parseActivities((JSONObject)response);
    }

    @Override
    public void onFailure(int statusCode, String responseString, Throwable arg2) {
        // The body text, when present, goes along as msg.obj so the receiver can show it;
        // otherwise the message carries no object.
        if (!TextUtils.isEmpty(responseString)) {
            handler.sendMessage(handler.obtainMessage(88888, responseString));
        } else {
            handler.sendMessage(handler.obtainMessage(88888));
        }
    }

    public void parseActivities(JSONObject jObject) {
        if (null != jObject) {
            JSONObject node = JsonUtils.getJSONObject(jObject, "queryActNode");
            if (null != node) {
                String resultCode = JsonUtils.getString(node, "resultCode");
                String errCode = JsonUtils.getString(node, "errorCode");
                String errMsg = JsonUtils.getString(node, "errorMessage");

                // Success needs resultCode to be exactly "1" and errorCode to be absent or empty.
                // A "1" with a non-empty errorCode drops to the errorMessage branch below.
                if (!TextUtils.isEmpty(resultCode) && "1".equals(resultCode)
                        && (errCode == null || ((errCode != null) && errCode.equals("")))) {
                    try {
                        JSONObject resultObj = JsonUtils.getJSONObject(node, "resultObj");
                        // If resultObj is missing, neither send here runs and control falls
                        // through to the bare 612 at the end.
                        if (null != resultObj) {
                            JSONArray jTypes = JsonUtils.getJSONArray(resultObj, "activityTypeList");
                            if (null != jTypes && jTypes.length() > 0) {
                                List<SimpleInfo> list = new ArrayList<SimpleInfo>();
                                for (int i = 0; i < jTypes.length(); i++) {
                                    JSONObject item = jTypes.getJSONObject(i);
                                    if (null != item) {
                                        // Each non-null element maps fCreateTime to code, fName to
                                        // name, fPkid to extra and fState to value. A field the
                                        // server leaves out simply has its setter skipped.
                                        SimpleInfo at = new SimpleInfo();
                                        String fCreateTime = JsonUtils.getString(item, "fCreateTime");
                                        if (null != fCreateTime) {
                                            at.setCode(fCreateTime);
                                        }
                                        String fName = JsonUtils.getString(item, "fName");
                                        if (null != fName) {
                                            at.setName(fName);
                                        }
                                        String fPkid = JsonUtils.getString(item, "fPkid");
                                        if (null != fPkid) {
                                            at.setExtra(fPkid);
                                        }
                                        String fState = JsonUtils.getString(item, "fState");
                                        if (null != fState) {
                                            at.setValue(fState);
                                        }
                                        list.add(at);
                                    }
                                }
                                // The default entry is appended after the server items, so three
                                // server types give a list of four with the default last.
                                list.add(defaultActivityType());
                                
                                handler.sendMessage(handler.obtainMessage(153, list));
                                return;
                            } else {
                                // An empty list sends only 1224 and returns.
                                handler.sendEmptyMessage(1224);
                                return;
                            }
                        }
                    } catch (JSONException e) {
                    }
                } else if (!TextUtils.isEmpty(errMsg)) {
                    handler.sendMessage(handler.obtainMessage(612, errMsg));
                    return;
                }
            }
        }

        // Reached when the JSON or its queryActNode is null, when a JSONException is thrown while
        // reading elements, when resultObj is missing, or when the result failed without an
        // errorMessage.
        handler.sendEmptyMessage(612);
    }
    
    /**
     * Builds the catch-all entry, with the fixed label as its name and code, extra and value set
     * to empty strings rather than left unset.
     */
    private SimpleInfo defaultActivityType(){
    	SimpleInfo res=new SimpleInfo();
    	res.setCode("");
    	res.setName("全部");
    	res.setExtra("");
    	res.setValue("");
    	return res;
    }
}
