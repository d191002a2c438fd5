package com.valvalio.ech.woxin.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.valvalio.ech.woxin.ui.widget.LoadingState;

class BusinessHistoryHandler extends Handler {
    final DoBusinessHistoryActivity activity;

    BusinessHistoryHandler(DoBusinessHistoryActivity dobusinesshistoryactivity) {
        activity = dobusinesshistoryactivity;
    }

    /**
     * Error codes set the error state, and code 1 first toasts a non-empty string description.
     */
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        int what = msg.what;
        if (msg.what == 99999) {
            activity.loadingLayout.setLoadingState(LoadingState.ERROR);
            return;
        } else if (what == 88888) {
            activity.loadingLayout.setLoadingState(LoadingState.ERROR);
            return;
        } else if (what == 1) {
            if (msg.obj != null && !"".equals(msg.obj) && msg.obj instanceof String) {

                String resultDesc = (String) msg.obj;
                activity.showToast(resultDesc);
            }
            activity.loadingLayout.setLoadingState(LoadingState.ERROR);
            return;
        } else if (what == 2) {


            // Code 2 does not change the loading state here; showHistory receives msg.obj as is.
            activity.showHistory(msg.obj);
        }
    }
}
