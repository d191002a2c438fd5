/*
 * Handler for loading the settings switch states: what 0 shows the loading error state, and what 1
 * hides the loading layout, shows the scroll content and sets the login SMS switch from the
 * returned status.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.valvalio.ech.woxin.ui.widget.LoadingState;

class SettingSysConfigHandler extends Handler
{

    final SettingSysConfigActivity activity;

    SettingSysConfigHandler(SettingSysConfigActivity activity)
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
                // 获取开关状态失败
                activity.loadingLayout.setLoadingState(LoadingState.ERROR);
                break;

            case 1:
                // 获取开关状态成功
                activity.loadingLayout.setLoadingState(LoadingState.FINISH);
                activity.loadingLayout.setVisibility(View.GONE);
                activity.contentScrollView.setVisibility(View.VISIBLE);

                // 设置短信提醒开关状态
                String loginSmsStatus = (String) msg.obj;
                // Status "1" turns the switch off and any other value turns it on, e.g. "0" gives
                // true; obj must be a non-null String here.
                activity.loginSmsEnabled = loginSmsStatus.equals("1") ? false : true;
                activity.loginSmsSwitch.setSelected(activity.loginSmsEnabled);

                break;

            default:

                break;
        }
    }

}
