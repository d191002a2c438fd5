/*
 * Handles messages on the loginHandler that BaseFragmentActivity hands to LogoutManager. Codes 1,
 * 2, 88888 and 99999 clear local login data, reset AppConfig.offlineMode and the network debug
 * flags, broadcast change_bg_color and open a fixed screen. There is no default branch, so other
 * codes do nothing.
 */
package com.valvalio.ech.woxin.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.valvalio.ech.woxin.config.AppConfig;
import com.valvalio.ech.woxin.utils.LogUtils2;
import com.valvalio.ech.woxin.utils.NetworkUtils;

class BaseFragmentActivityLoginHandler extends Handler {

    final BaseFragmentActivity activity;

    BaseFragmentActivityLoginHandler(BaseFragmentActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // 注销请求返回后清除登录数据并回到首页
            case 1:
            case 2:
            case 88888:
            case 99999:
                LogUtils2.debug("ssoLogin", "BaseFragmentActivity-登录注销成功!");
                activity.logoutLogic.clearLoginData();
                AppConfig.offlineMode = false;
                activity.sendBroadcast(new Intent("change_bg_color"));
                Intent intent = new Intent();
                // Unlike BaseActivityLoginHandler, the system picks the target from this data URI
                // rather than from a class. The launch passes through the override without an
                // isNeedLogin extra, so it is never gated.
                intent.setData(Uri.parse("ynapp://app.example/M3"));
                activity.startActivity(intent);
                NetworkUtils.setDebugFlags(false);
                break;
        }
    }
}
