/*
 * Turns a reply carrying a "bis_node" object into messages for the Handler given to the
 * constructor. It posts 2056 when the call succeeded and returned a trade id, 514 for any other
 * reply, and 88888 when the request itself failed.
 */
package com.valvalio.ech.woxin.ui.response;

import android.os.Handler;
import android.text.TextUtils;

import com.valvalio.ech.woxin.net.handler.BaseHttpResponseHandler;
import com.valvalio.ech.woxin.utils.JsonUtils;

import org.json.JSONObject;

public class BisHandler extends BaseHttpResponseHandler {
    public BisHandler(Handler handler) {
        super(handler);
    }

    @Override
    public void onFailure(int statusCode, String errorMsg, Throwable error) {
        // The failure text travels as Message.obj only when it is non-empty; otherwise the
        // receiver gets a bare 88888.
        if (!TextUtils.isEmpty(errorMsg)) {
            handler.sendMessage(handler.obtainMessage(88888, errorMsg));
        } else {
            handler.sendMessage(handler.obtainMessage(88888));
        }
    }

    @Override
    public void onSuccess(Object json) {
        handleBisResponse((JSONObject) json);
    }

    public void handleBisResponse(JSONObject response) {
        JSONObject bis_node = JsonUtils.getJSONObject(response, "bis_node");
        if (bis_node != null) {
            String resultCode = JsonUtils.getString(bis_node, "resultCode");
            String errorCode = JsonUtils.getString(bis_node, "errorCode");
            String errorMessage = JsonUtils.getString(bis_node, "errorMessage");
            // Success needs resultCode "1" and an absent or empty errorCode. A success whose
            // resultObj lacks a tradeId does not return here and ends in the bare 514 below.
            if (!TextUtils.isEmpty(resultCode) && "1".equals(resultCode) && (errorCode == null || "".equals(errorCode))) {
                JSONObject resultObj = JsonUtils.getJSONObject(bis_node, "resultObj");
                if (resultObj != null) {
                    String tradeId = JsonUtils.getString(resultObj, "tradeId");
                    if (!TextUtils.isEmpty(tradeId)) {
                        handler.sendEmptyMessage(2056);
                        return;
                    }
                }
            } else if (!TextUtils.isEmpty(errorMessage)) {
                handler.sendMessage(handler.obtainMessage(514, errorMessage));
                return;
            }
        }
        // Reached for a missing node, a failed call without errorMessage, or a success without a
        // tradeId.
        handler.sendEmptyMessage(514);
    }
}
