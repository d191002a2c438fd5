/*
 * Resets the settings screen after logout. Message code 1 stops the flow notification service,
 * cancels every notification from the activity's manager, shows the login button, sets the
 * not-logged-in text and turns NetworkUtils debug flags off. Any other code is ignored.
 */
package com.valvalio.ech.woxin.ui.activity.setting;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.valvalio.ech.woxin.services.FlowNotityService;
import com.valvalio.ech.woxin.utils.NetworkUtils;
import com.valvalio.ech.woxin.R;

/**
 * SettingActivity creates this handler as a field initializer and passes it to LogoutManager, so
 * logout results arrive here.
 */
class LogoutHandler extends Handler {
    final SettingActivity activity;

    LogoutHandler(SettingActivity paramSettingActivity) {
        this.activity = paramSettingActivity;
    }

    @Override
    public void handleMessage(Message paramMessage) {
        super.handleMessage(paramMessage);
        switch (paramMessage.what) {
            case 1:
                activity.stopService(
                        new Intent(activity, FlowNotityService.class));

                // The manager is read from the activity field on each message, so a null value
                // only skips clearing notifications.
                if (activity.notificationManager != null) {
                    activity.notificationManager.cancelAll();
                }

                activity.showLoggedOut();
                activity.loginStatusText.setText(activity.getResources().getString(R.string.not_logged_in));
                NetworkUtils.setDebugFlags(false);
                break;
            default:
                break;
        }
    }
}
