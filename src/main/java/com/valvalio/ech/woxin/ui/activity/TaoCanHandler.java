/*
 * Maps HouseTaoCanActivity query messages to loading states. Codes 1, 88888 and 99999 show the
 * error state. Code 2 finishes loading and passes msg.obj to handleQueryResult, and any other code
 * is ignored.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.valvalio.ech.woxin.ui.widget.LoadingState;

class TaoCanHandler extends Handler {

    final HouseTaoCanActivity activity;

    TaoCanHandler(HouseTaoCanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {

            case 1:
            case 88888:
            case 99999:
                activity.loadingLayout.setLoadingState(LoadingState.ERROR);
                break;
            case 2:
                activity.loadingLayout.setLoadingState(LoadingState.FINISH);
                // The payload is passed on unchecked and may be null, so handleQueryResult has to
                // deal with its type.
                activity.handleQueryResult(msg.obj);
                break;
            default:
                break;
        }
    }
}
