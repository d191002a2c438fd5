/*
 * Receives the SSO check replies for BaseFragmentActivity. Only 4436 is acted on, by calling
 * logout on the activity's LogoutManager; 1109 and every other code are ignored here, since
 * BaseFragmentActivity has no onLogout hook.
 */
package com.valvalio.ech.woxin.ui;

import android.os.Handler;
import android.os.Message;

import com.valvalio.ech.woxin.utils.LogUtils2;

class BaseFragmentActivityLogoutHandler extends Handler {

    final BaseFragmentActivity activity;

    BaseFragmentActivityLogoutHandler(BaseFragmentActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 4436:
                // 需要发送注销请求
                LogUtils2.debug("ssoLogin", "BaseFragmentActivity-发送登录注销请求");
                activity.logoutLogic.logout();
                break;
        }
    }
}
