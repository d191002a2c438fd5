/*
 * Interprets a login reply from "userLoginAct_node". Message 1172 means the server accepted the
 * login, 2344 means it was refused (with a description when one is available), and 88888 means the
 * request failed.
 */
package com.valvalio.ech.woxin.ui.response;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.valvalio.ech.woxin.net.handler.BaseHttpResponseHandler;
import com.valvalio.ech.woxin.utils.JsonUtils;

import org.json.JSONObject;

public class UserLoginHandler extends BaseHttpResponseHandler {
    public UserLoginHandler(Handler handler, Context context) {
        super(handler, context);
    }

    @Override
    public void onSuccess(Object json) {
        handleLoginResponse((JSONObject) json);
    }

    @Override
    public void onFailure(int statusCode, String errorMsg, Throwable error) {
        if (!TextUtils.isEmpty(errorMsg)) {
            handler.sendMessage(handler.obtainMessage(88888, errorMsg));
        } else {
            handler.sendMessage(handler.obtainMessage(88888));
        }

    }

    public void handleLoginResponse(JSONObject json) {
        if (json != null) {
            JSONObject response = JsonUtils.getJSONObject(json, "userLoginAct_node");
            if (response != null) {
                String errorCode = JsonUtils.getString(response, "errorCode");
                String resultCode = JsonUtils.getString(response, "resultCode");
                String errorMsg = JsonUtils.getString(response, "errorMessage");
                // A successful call is not yet a login; the decision comes from resultObj.result
                // below.
                if (!TextUtils.isEmpty(resultCode) && "1".equals(resultCode) && (errorCode == null || "".equals(errorCode))) {
                    JSONObject resultObj = JsonUtils.getJSONObject(response, "resultObj");
                    if (resultObj != null) {
                        String result = JsonUtils.getString(resultObj, "result");
                        String des = JsonUtils.getString(resultObj, "des");
                        if (!TextUtils.isEmpty(result)) {
                            // "0" posts 1172 with no payload; "1" posts 2344 with des, but only if
                            // des is non-empty.
                            if ("0".equals(result)) {
                                handler.sendEmptyMessage(1172);
                                return;
                            } else if ("1".equals(result) && !TextUtils.isEmpty(des)) {
                                handler.sendMessage(handler.obtainMessage(2344, des));
                                return;
                            }
                        }
                    }
                } else if (!TextUtils.isEmpty(errorMsg)) {
                    // A server-side failure reuses 2344, so the receiver cannot tell it from a
                    // refusal by the what value alone.
                    handler.sendMessage(handler.obtainMessage(2344, errorMsg));
                    return;
                }
            }
        }

        // Catch-all bare 2344 for a null reply, a missing node, a missing resultObj or result, a
        // result other than "0" or "1", result "1" without des, or a failed call without
        // errorMessage.
        handler.sendEmptyMessage(2344);
    }
}
