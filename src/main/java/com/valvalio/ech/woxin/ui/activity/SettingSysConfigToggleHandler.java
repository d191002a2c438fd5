/*
 * Handler for the result of changing the login SMS switch: what 0 toasts the String error in
 * msg.obj, and what 1 checks the returned status. Only status "1" flips loginSmsEnabled and
 * updates the switch to match; null, empty or other values toast a failure.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.os.Handler;
import android.os.Message;

class SettingSysConfigToggleHandler extends Handler
{

    final SettingSysConfigActivity activity;

    SettingSysConfigToggleHandler(SettingSysConfigActivity activity)
    {
        ;
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        Object obj = msg.obj;

        switch (msg.what)
        {
            case 0:
                String errorMsg = (String) msg.obj;
                activity.showToast(errorMsg);
                break;
            case 1:
            {
                String status = (String) msg.obj;
                if (status != null && !"".equals(status))
                {
                    if ("1".equals(status))
                    {
                        // 成功
                        activity.loginSmsEnabled = !activity.loginSmsEnabled;
                        // The field is flipped from its current value, e.g. true becomes false, so
                        // it must match the switch shown before the change was requested.
                        activity.loginSmsSwitch.setSelected(activity.loginSmsEnabled);
                    } else
                    {
                        // 失败
                        activity.showToast("修改短信提醒失败！");
                    }
                } else
                {
                    // 失败
                    activity.showToast("修改短信提醒失败！");
                }
            }
            default:
                break;
        }
    }

}
