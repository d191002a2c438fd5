package com.valvalio.ech.woxin.ui.activity;

import android.os.Handler;
import android.os.Message;

class CustomServiceApplyHandler extends Handler {
    final CustomServiceAssistanceActivity activity;

    CustomServiceApplyHandler(CustomServiceAssistanceActivity customserviceassistanceactivity) {
        activity = customserviceassistanceactivity;
    }

    /**
     * Overriding dispatchMessage bypasses handleMessage, and Runnables posted to this handler are
     * never run.
     */
    public void dispatchMessage(Message msg) {
        if (msg == null)
            return;
        switch (msg.what) {
            case 65664:
                // msg.obj must be a String or null, or the cast throws.
                String oper = (String) msg.obj;
                activity.onApplySucceeded(oper);
                break;
            case 65680:
            case 88888:
            case 99999:
                activity.onApplyFailed();
                break;
        }
    }
}
