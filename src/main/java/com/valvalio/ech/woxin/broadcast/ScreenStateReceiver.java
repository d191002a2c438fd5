/*
 * Forwards screen-on and screen-off broadcasts to the listener held by the ScreenMonitor given at
 * construction, and ignores all other actions. The monitor's listener is read at each event and
 * must be non-null when a matching broadcast arrives.
 */
package com.valvalio.ech.woxin.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 监听屏幕广播类
 */
class ScreenStateReceiver extends BroadcastReceiver {
    final ScreenMonitor monitor;
    private String action = null;

    ScreenStateReceiver(ScreenMonitor screenMonitor) {
        this.monitor = screenMonitor;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        action = intent.getAction();
        if (Intent.ACTION_SCREEN_ON.equals(action)) { // 开屏
            monitor.listener.onScreenOn();
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) { // 锁屏
            monitor.listener.onScreenOff();
        }
    }
}
