/*
 * Checks a device registration reply and posts message 0 to the Handler only when "deviceReg_Node"
 * has resultCode "1" and resultObj "1"; request failures post 88888.
 */
package com.valvalio.ech.woxin.ui.response;

import android.os.Handler;
import android.text.TextUtils;

import com.valvalio.ech.woxin.net.handler.BaseHttpResponseHandler;
import com.valvalio.ech.woxin.utils.JsonUtils;

import org.json.JSONObject;

public class DeviceRegHandler extends BaseHttpResponseHandler {
    public DeviceRegHandler(Handler handler) {
        super(handler);
    }

    @Override
    public void onSuccess(Object json) {
        handleDeviceRegResponse((JSONObject) json);
    }

    @Override
    public void onFailure(int statusCode, String errorMsg, Throwable error) {
        // Same failure mapping as the other handlers here: the text goes in obj only when it is
        // present.
        if (!TextUtils.isEmpty(errorMsg)) {
            handler.sendMessage(handler.obtainMessage(88888, errorMsg));
        } else {
            handler.sendMessage(handler.obtainMessage(88888));
        }

    }

    public void handleDeviceRegResponse(JSONObject response) {
        if (response != null) {
            JSONObject deviceReg_Node = JsonUtils.getJSONObject(response, "deviceReg_Node");
            String errorCode = JsonUtils.getString(deviceReg_Node, "resultCode");
            String resultObj = JsonUtils.getString(deviceReg_Node, "resultObj");
            // Any other content, including a null response, posts nothing, so the receiver gets no
            // message in those cases.
            if ("1".equals(errorCode) && "1".equals(resultObj)) {
                handler.sendEmptyMessage(0);
            }
        }
    }
}
