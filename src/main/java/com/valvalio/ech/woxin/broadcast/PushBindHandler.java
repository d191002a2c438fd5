/*
 * Runs after the device-registration request. On success, it sends a second request that binds the
 * device code "channelId_userId" to the logged-in user's mobile number, reading channelId, userId
 * and context from the owning BaiduPushReceiver.
 */
package com.valvalio.ech.woxin.broadcast;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.model.UserInfo;
import com.valvalio.ech.woxin.net.HttpRequestClient;
import com.valvalio.ech.woxin.net.NetworkUtils;
import com.valvalio.ech.woxin.utils.LogUtils2;
import com.c.a.a.q;

class PushBindHandler extends Handler {
    final BaiduPushReceiver receiver;

    PushBindHandler(BaiduPushReceiver baiduPushReceiver) {
        receiver = baiduPushReceiver;
    }

    @Override
    public void dispatchMessage(Message msg) {
        // DeviceRegHandler posts 0 only for a successful registration; failures post 88888.
        if (msg.what != 0) {
            return;
        }
        UserInfo loginInfo = MainApplication.getInstance().getUserInfo();
        String m = null;
        if(loginInfo!=null&&loginInfo.getMobile()!=null){
            m = loginInfo.getMobile();
        }

        // Nothing is sent when no user is logged in or either id is empty, so the device then
        // stays registered but unbound.
        if(m != null && !TextUtils.isEmpty(receiver.channelId)&& !TextUtils.isEmpty(receiver.userId)) {
            String url = "jsonParam= [ { \"dynamicURI\": \"/push\", \"dynamicParameter\": { \"method\": \"deviceBind\", \"deviceCode\": \"@1\" ,\"m\":\"@2\"}, \"dynamicDataNodeName\": \"deviceBind_Node\" } ] ";
            // @1 takes the device code, for example "abc_42", and @2 takes the user's mobile
            // number.
            String params = NetworkUtils.formatPlaceholders(url, receiver.channelId + "_" + receiver.userId,m);
            LogUtils2.info("zhangsan","params === "+params);
            HttpRequestClient.requestJson(receiver.context, params, new q());
        }
    }
}
