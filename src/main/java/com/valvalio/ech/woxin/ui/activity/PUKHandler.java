/*
 * Handles PUK lookup results. Codes 99999, 88888 and 1 put the loading layout in ERROR, code 2
 * puts it in FINISH and passes the payload to updateStatus, and other codes are ignored.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.valvalio.ech.woxin.ui.widget.LoadingState;

class PUKHandler extends Handler {
    final PUKActivity activity;

    PUKHandler(PUKActivity pukactivity) {
        super();
        activity = pukactivity;
    }

    public void handleMessage(Message message) {
        super.handleMessage(message);
        int i = message.what;
        if (i == 99999) {
            activity.loadingLayout.setLoadingState(LoadingState.ERROR);
        } else if (i == 88888) {
            activity.loadingLayout.setLoadingState(LoadingState.ERROR);
        } else if (i == 1) {
            // Code 1 shows a non-empty String payload as a toast before the error state; other
            // payloads show only the error state.
            if (message.obj != null && !"".equals(message.obj)
                    && (message.obj instanceof String)) {
                activity.showToast((String) message.obj);
            }
            activity.loadingLayout.setLoadingState(LoadingState.ERROR);
        } else if (i == 2) {
            activity.loadingLayout.setLoadingState(LoadingState.FINISH);
            activity.updateStatus(message.obj);
        }
    }
}
