/*
 * Receives the SSO check replies for BaseSuperFragment. 4436 calls logout on its LogoutManager,
 * 1109 calls the forceSsoCookie hook, and other codes are ignored. Both manager fields are filled
 * in onHiddenChanged before checkLogin is called with this handler.
 */
package com.valvalio.ech.woxin.ui;

import android.os.Handler;
import android.os.Message;

import com.valvalio.ech.woxin.utils.LogUtils2;

class BaseSuperFragmentLogoutHandler extends Handler {

    final BaseSuperFragment fragment;

    BaseSuperFragmentLogoutHandler(BaseSuperFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 4436:
                // 需要发送注销请求
                LogUtils2.debug("ssoLogin", "BaseSuperFragment_发送登出注销请求!");
                fragment.logoutLogic.logout();
                break;
            case 1109:
                LogUtils2.debug("ssoLogin", "BaseSuperFragment_强制ssoCookie!");
                fragment.forceSsoCookie();
                break;
        }
    }
}
