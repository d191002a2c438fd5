/*
 * Runs on the thread that created it and finishes an app-ranking load: when FlowIconLoader sends
 * message 100041, it hands the icon-filled appFlowList to the activity's adapter and hides the
 * loading overlay.
 */
package com.valvalio.ech.woxin.ui.activity.flow;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class AppFlowHandler extends Handler {
    final AppFlowSeqActivity activity;

    AppFlowHandler(AppFlowSeqActivity appflowseqactivity) {
        super();
        activity = appflowseqactivity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 100041:
                activity.adapter.setData(activity.appFlowList);
                activity.loadingLayout11.setVisibility(View.GONE);
                break;
        }
    }
}
