/*
 * Handler that applies a sound-prompt switch change: what 6552 with a Boolean obj stores it in
 * soundEnabled and mirrors it in the switch's selected state.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.os.Handler;
import android.os.Message;

class SettingSysConfigSwitchHandler extends Handler {

    final SettingSysConfigActivity activity;

    SettingSysConfigSwitchHandler(SettingSysConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Object obj = msg.obj;

        switch (msg.what) {

            case 6552://声音提示开关

                // A null or non-Boolean obj leaves both the field and the switch as they are.
                if (obj != null && obj instanceof Boolean) {
                    boolean enable = (Boolean) msg.obj;
                    activity.soundEnabled = enable;
                    activity.soundSwitch.setSelected(enable);
                }

                break;

            default:

                break;
        }

    }

}
