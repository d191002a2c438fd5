package com.valvalio.ech.woxin.broadcast;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 屏幕开关监听: 注册 SCREEN_ON/SCREEN_OFF 广播, 锁屏时由 UnlockOnScreenListener 打开手势解锁页.
 */
public class ScreenMonitor {
    Context context;
    ScreenStateListener listener;
    private ScreenStateReceiver receiver;
    private boolean registered;

    public ScreenMonitor(Context context) {
        this.context = context;
        this.listener = new UnlockOnScreenListener(this);
        this.receiver = new ScreenStateReceiver(this);
    }

    /**
     * Registering twice (onResume without onStop between) is ignored.
     */
    public void register() {
        if (!registered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            context.registerReceiver(receiver, filter);
            registered = true;
        }
    }

    public void unregister() {
        if (registered) {
            context.unregisterReceiver(receiver);
            registered = false;
        }
    }
}
