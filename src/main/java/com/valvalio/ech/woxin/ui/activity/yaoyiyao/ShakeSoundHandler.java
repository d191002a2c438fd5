/*
 * For any message, plays ActShakeActivity's sound stored under key 0 at rate 1.2 and then calls
 * handleShake; the message code and payload are never read.
 */
package com.valvalio.ech.woxin.ui.activity.yaoyiyao;

import android.os.Handler;
import android.os.Message;

class ShakeSoundHandler extends Handler {
    final ActShakeActivity activity;

    ShakeSoundHandler(ActShakeActivity paramShakeSoundActivity) {
        activity = paramShakeSoundActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        activity.soundPool.play((Integer) activity.soundIds.get(0), 1.0F, 1.0F, 0, 0, 1.2F);
        activity.handleShake();
    }
}
