package com.valvalio.ech.woxin.ui.activity;

import android.os.Handler;
import android.os.Message;

class CustomServiceCancelHandler extends Handler {
    final CustomServiceAssistanceActivity activity;

    CustomServiceCancelHandler(CustomServiceAssistanceActivity customserviceassistanceactivity) {
        activity = customserviceassistanceactivity;
    }

    /**
     * Like the apply handler, this replaces dispatchMessage, so posted Runnables are never run.
     */
    public void dispatchMessage(Message msg) {
        if (msg != null)
            switch (msg.what) {

                case 67712:
                    activity.onCancelSucceeded();
                    break;

                case 67728:
                case 88888:
                case 99999:
                    // Every failure code passes msg.obj, which must be a String or null.
                    String resultDesc = (String) msg.obj;
                    activity.onCancelFailed(resultDesc);
                    break;
            }
    }
}
