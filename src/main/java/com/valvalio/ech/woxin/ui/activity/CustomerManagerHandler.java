package com.valvalio.ech.woxin.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.valvalio.ech.woxin.ui.widget.LoadingState;

class CustomerManagerHandler extends Handler {
    final CustomerManagerActivity activity;

    CustomerManagerHandler(CustomerManagerActivity customermanageractivity) {
        activity = customermanageractivity;
    }

    /**
     * 99999 and 88888 only set the error state. 1 also toasts a non-empty string, and 2 shows
     * manager info. Other codes do nothing.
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
            activity.loadingLayout.setLoadingState(LoadingState.ERROR);
            // The instanceof test covers null, and an empty string shows no toast.
            if (msg.obj != null && !"".equals(msg.obj) && msg.obj instanceof String) {
                String resultDesc = (String) msg.obj;
                activity.showToast(resultDesc);
            }
            return;
        } else if (what == 2) {
            activity.loadingLayout.setLoadingState(LoadingState.FINISH);
            activity.showManagerInfo(msg.obj);
        }
    }
}
