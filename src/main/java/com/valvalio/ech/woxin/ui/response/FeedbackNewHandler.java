/*
 * Maps the reply to a feedback submission, read from "feedbackNew_node", onto Handler messages. It
 * posts 10016 on success, 5008 on a server-side failure, and 88888 when the request failed.
 */
package com.valvalio.ech.woxin.ui.response;

import android.os.Handler;
import android.text.TextUtils;

import com.valvalio.ech.woxin.net.handler.BaseHttpResponseHandler;
import com.valvalio.ech.woxin.utils.JsonUtils;

import org.json.JSONObject;

public class FeedbackNewHandler extends BaseHttpResponseHandler {
    public FeedbackNewHandler(Handler handler) {
        super(handler);
    }

    @Override
    public void onFailure(int statusCode, String errorMsg, Throwable error) {
        if (!TextUtils.isEmpty(errorMsg)) {
            handler.sendMessage(handler.obtainMessage(88888, errorMsg));
        } else {
            handler.sendMessage(handler.obtainMessage(88888));
        }
    }

    @Override
    public void onSuccess(Object json) {
        handleFeedbackNewResponse((JSONObject) json);
    }

    public void handleFeedbackNewResponse(JSONObject json) {
        if (json != null) {
            JSONObject response = JsonUtils.getJSONObject(json, "feedbackNew_node");
            if (response != null) {
                String errorCode = JsonUtils.getString(response, "errorCode");
                String resultCode = JsonUtils.getString(response, "resultCode");
                String errorMsg = JsonUtils.getString(response, "errorMessage");
                // Success requires resultCode "1" and an absent or empty errorCode; the success
                // message carries no payload.
                if (!TextUtils.isEmpty(resultCode) && "1".equals(resultCode) && (errorCode == null || "".equals(errorCode))) {
                    handler.sendEmptyMessage(10016);
                    return;
                } else if (!TextUtils.isEmpty(errorMsg)) {
                    // Only a non-empty errorMessage is forwarded. A failure without one, a missing
                    // node or a null reply falls through to the bare 5008 below.
                    handler.sendMessage(handler.obtainMessage(5008, errorMsg));
                    return;
                }
            }
        }
        handler.sendEmptyMessage(5008);
    }
}
