package com.valvalio.ech.woxin.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.valvalio.ech.woxin.ui.widget.LoadingState;

/**
 * Handler bound to the thread that creates it. It maps result codes from the detail request onto
 * the loading layout's state.
 */
class CommonDetailHandler extends Handler {

    final CommonDetailActivity activity;

    CommonDetailHandler(CommonDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {

            // All three codes end in the error state and show no message.
            case 2184:
            case 88888:
            case 99999:
                activity.loadingLayout.setLoadingState(LoadingState.ERROR);
                break;

            case 4369:
                activity.loadingLayout.setLoadingState(LoadingState.FINISH);
                activity.showDetail(msg.obj);
                break;

            case 17476:
                activity.loadingLayout.setLoadingState(LoadingState.FINISH);
                activity.showError(msg.obj);
                break;

            // The SMS check opens first, and the layout is still left in the error state.
            case 1092:
                activity.openSmsCheck();
                activity.loadingLayout.setLoadingState(LoadingState.ERROR);
                break;
        }
    }
}
