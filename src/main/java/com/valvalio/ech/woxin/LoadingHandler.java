/*
 * Handler that LoadingActivity passes to auto-login: message code 1109 opens home at once, while
 * 4436 and every other code fall back to the two-second delayed launch.
 */
package com.valvalio.ech.woxin;

import android.os.Handler;
import android.os.Message;

class LoadingHandler extends Handler {
    final LoadingActivity activity;

    LoadingHandler(LoadingActivity activity) {
        super();
        this.activity = activity;
    }

    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 1109:
                activity.startHome(activity.getIntent());
                return;
            case 4436:
                activity.goHomeDelayed();
                return;
        }
        activity.goHomeDelayed();
    }
}
