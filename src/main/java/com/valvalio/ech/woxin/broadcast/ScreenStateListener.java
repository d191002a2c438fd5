/*
 * A pair of callbacks for the screen turning on and turning off.
 */
package com.valvalio.ech.woxin.broadcast;

/**
 * 屏幕开关状态回调
 */
public interface ScreenStateListener {
    void onScreenOn();

    void onScreenOff();

}
