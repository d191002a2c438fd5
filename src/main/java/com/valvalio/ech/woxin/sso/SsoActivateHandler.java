/*
 * Handles the reply to the SSO activate request; a message with what 1928 stamps the manager's
 * stored login time with the current clock, and other codes are ignored.
 */
package com.valvalio.ech.woxin.sso;

import android.os.Handler;
import android.os.Message;

import com.valvalio.ech.woxin.utils.LogUtils2;

class SsoActivateHandler extends Handler
{
    
    final SsoLoginManager manager;

    SsoActivateHandler(SsoLoginManager manager)
    {
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        switch (msg.what)
        {
        case 1928:
            LogUtils2.debug("ssoLogin", "SSO_AGAIN_SUC 报活成功!");
            manager.setLoginTime(System.currentTimeMillis());
            break;
        }
    }
}
