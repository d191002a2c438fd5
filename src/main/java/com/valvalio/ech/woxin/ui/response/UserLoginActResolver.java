/*
 * Interprets a login-activity flag from userLoginAct_node and posts a bare code to the handler. A
 * successful status with resultObj "1" sends 2328 and with "0" sends 1164. An error status with
 * text sends 4656 carrying that text, and every other case sends 4656 with no payload. onSuccess
 * casts and delegates here, while onFailure uses the transport code 88888.
 */
package com.valvalio.ech.woxin.ui.response;

import android.os.Handler;
import android.text.TextUtils;

import com.valvalio.ech.woxin.net.handler.BaseHttpResponseHandler;
import com.valvalio.ech.woxin.utils.JsonUtils;

import org.json.JSONObject;

/**
 * 用户登录活动接口
 */
public class UserLoginActResolver extends BaseHttpResponseHandler {
    public UserLoginActResolver(Handler handler) {
        super(handler);
    }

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
        handleResponse((JSONObject) obj);
    }

    /**
     * 处理返回的数据
     * @param respBody 返回的JSON对象
     */
    public void handleResponse(JSONObject respBody) {
        if (respBody != null) {
            JSONObject node = JsonUtils.getJSONObject(respBody, "userLoginAct_node");
            if (node != null) {
                String strErrCode = JsonUtils.getString(node, "errorCode");
                String strCode = JsonUtils.getString(node, "resultCode");
                String strMsg = JsonUtils.getString(node, "errorMessage");
                // resultObj is read as a string flag, not an object.
                String strDescrip = JsonUtils.getString(node, "resultObj");

                // Success needs resultCode "1" and an absent or empty errorCode.
                if (!TextUtils.isEmpty(strCode) && "1".equals(strCode)
                        && (strErrCode == null || "".equals(strErrCode))) {
                    // Only the exact strings "1" and "0" are recognised; any other value, such as
                    // "2" or an empty string, falls through to 4656 with no text.
                    if (!TextUtils.isEmpty(strDescrip) && "1".equals(strDescrip)) {
                        handler.sendEmptyMessage(2328);

                        return;
                    } else if (!TextUtils.isEmpty(strDescrip) && "0".equals(strDescrip)) {
                        handler.sendEmptyMessage(1164);

                        return;
                    }
                } else {
                    if (!TextUtils.isEmpty(strMsg)) {
                        handler.sendMessage(handler.obtainMessage(4656, strMsg));

                        return;
                    }
                }
            }
        }

        // 4656 without a payload covers a null body, a missing node, an unknown flag and an error
        // without text, so the receiver must allow a null obj.
        handler.sendEmptyMessage(4656);
    }

}
