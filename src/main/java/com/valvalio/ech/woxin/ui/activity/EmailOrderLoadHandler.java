package com.valvalio.ech.woxin.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.valvalio.ech.woxin.ui.widget.LoadingState;

class EmailOrderLoadHandler extends Handler {
    final EmailOrderEnactActivity activity;

    EmailOrderLoadHandler(EmailOrderEnactActivity emailorderenactactivity) {
        activity = emailorderenactactivity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            // All failure codes set the error state. msg.obj is shown as a toast only when it is a
            // String.
            case 449:
            case 88888:
            case 99999:
                activity.loadingLayout.setLoadingState(LoadingState.ERROR);
                if (msg.obj != null && msg.obj instanceof String) {
                    activity.showToast((String) msg.obj);
                }
                break;
            // The layout is finished first, then msg.obj is passed to showDetail.
            case 1799:
                activity.loadingLayout.setLoadingState(LoadingState.FINISH);
                activity.applyBundle(msg.obj);
                break;

            default:
                break;
        }
    }
}
