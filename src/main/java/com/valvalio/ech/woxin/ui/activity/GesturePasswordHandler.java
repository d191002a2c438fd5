package com.valvalio.ech.woxin.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.valvalio.ech.woxin.config.AppConfig;
import com.valvalio.ech.woxin.utils.NetworkUtils;

/**
 * Every handled code ends the session and sends the user back to the login screen.
 */
class GesturePasswordHandler extends Handler {

    final CreateGesturePasswordActivity activity;

    GesturePasswordHandler(CreateGesturePasswordActivity creategesturepasswordactivity) {
        activity = creategesturepasswordactivity;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
            case 2:
            case 88888:
            case 99999:
                // The session and offline flag are reset before LoginActivity starts. This
                // activity then finishes so back does not return to it.
                activity.session.clearLoginData();
                AppConfig.offlineMode = false;
                activity.sendBroadcast(new Intent("change_bg_color"));
                Intent intent1 = new Intent();
                intent1.setClass(activity, com.valvalio.ech.woxin.ui.activity.LoginActivity.class);
                activity.startActivity(intent1);
                activity.finish();
                NetworkUtils.setDebugFlags(false);
                break;
        }
    }
}
