/*
 * Handles the reply to the session validity request. On what 15424 it forwards 4436 to the
 * manager's callbackHandler, the same code a failed SSO login produces; other codes are ignored.
 */
package com.valvalio.ech.woxin.sso;

import android.os.Handler;
import android.os.Message;

import com.valvalio.ech.woxin.utils.LogUtils2;

class SsoValidHandler extends Handler
{
    
    final SsoLoginManager manager;

    SsoValidHandler(SsoLoginManager manager)
    {
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        switch (msg.what)
        {
        case 15424:
            LogUtils2.debug("ssoLogin", "valid成功!");
            manager.callbackHandler.sendEmptyMessage(4436);
            break;
        }
    }
}
