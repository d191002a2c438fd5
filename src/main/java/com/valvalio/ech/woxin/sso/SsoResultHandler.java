/*
 * Turns the auto-login reply into a result code for the manager's callbackHandler. It sends 1109
 * when a UserInfo arrives and the manager still holds a mobile and secretPwd, otherwise 4436.
 */
package com.valvalio.ech.woxin.sso;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.model.UserInfo;
import com.valvalio.ech.woxin.utils.LogUtils2;

class SsoResultHandler extends Handler
{

    final SsoLoginManager manager;

    SsoResultHandler(SsoLoginManager manager)
    {
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        switch (msg.what)
        {
        case 11115:
            LogUtils2.debug("ssoLogin", "sso登录成功");
            Object userObj = msg.obj;
            // A missing or non-UserInfo payload falls through to 4436 even though the what code
            // was the success one.
            if (userObj != null && userObj instanceof UserInfo)
            {
                UserInfo userInfo = (UserInfo) userObj;
                if (!TextUtils.isEmpty(manager.mobile) && !TextUtils.isEmpty(manager.secretPwd))
                {
                    userInfo.setMobile(manager.mobile);
                    userInfo.setSecretPwd(manager.secretPwd);
                    userInfo.setClientLoginState(1);
                    // The received UserInfo gets the credentials and becomes the global
                    // MainApplication.userInfo. The login time is then restamped, which restarts
                    // checkLogin's 20 and 25 minute windows.
                    MainApplication.userInfo = userInfo;
                    manager.setLoginTime(System.currentTimeMillis());
                    manager.callbackHandler.sendEmptyMessage(1109);
                    // This break skips the failure code below; without it the caller would get
                    // 1109 followed by 4436.
                    break;
                }
            }
            manager.callbackHandler.sendEmptyMessage(4436);
            break;
        // Codes 5557, 88888 and 99999 all map to the same 4436 code.
        case 5557:
        case 88888:
        case 99999:
            LogUtils2.debug("ssoLogin", "sso登录失败");
            manager.callbackHandler.sendEmptyMessage(4436);
            break;
        }
    }
}
