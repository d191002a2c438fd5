package com.valvalio.ech.woxin.ui.activity;

import com.valvalio.ech.woxin.ui.widget.LoadingState;

/**
 * Posted work that switches the history loading layout into the error state.
 */
class BusinessHistoryErrorRunnable implements Runnable {
    final DoBusinessHistoryActivity activity;

    BusinessHistoryErrorRunnable(DoBusinessHistoryActivity dobusinesshistoryactivity) {
        activity = dobusinesshistoryactivity;
    }

    public void run() {
        activity.loadingLayout.setLoadingState(LoadingState.ERROR);
    }
}
