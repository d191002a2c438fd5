/*
 * Shows the gesture-password unlock screen when the screen turns off, but only while debugMode is
 * false, a user is logged in and that user's gesture password is on.
 */
package com.valvalio.ech.woxin.broadcast;

import android.content.Intent;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.config.AppConfig;
import com.valvalio.ech.woxin.ui.activity.UnlockGesturePasswordActivity;

/**
 * 锁屏监听类
 */
class UnlockOnScreenListener implements ScreenStateListener {
    final ScreenMonitor monitor;

    UnlockOnScreenListener(ScreenMonitor screenMonitor) {
        this.monitor = screenMonitor;
    }

    @Override
    public void onScreenOn() {

    }

    @Override
    public void onScreenOff() {
        // 如果当前是登录状态并且手势密码为开启状态，则执行锁屏
        if(!AppConfig.debugMode &&
                MainApplication.getInstance().isLoggedIn()
                && MainApplication.getInstance().getAppHelper()
                .isGesturePasswordOn(MainApplication.getInstance().getMobile2())) {
            // Setting debugMode to true makes the first test fail on later screen-off events, so
            // the unlock screen opens only once while the flag stays true.
            AppConfig.debugMode = true;
            // 锁屏
            if (null != monitor.context) {
                monitor.context.startActivity(new Intent(monitor.context, UnlockGesturePasswordActivity.class));
            }
        }
    }

}
