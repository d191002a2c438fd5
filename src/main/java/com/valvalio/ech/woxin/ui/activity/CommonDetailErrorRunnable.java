package com.valvalio.ech.woxin.ui.activity;

import com.valvalio.ech.woxin.ui.widget.LoadingState;

/**
 * Posted work that switches the detail loading layout to the error state.
 */
class CommonDetailErrorRunnable implements Runnable {
    final CommonDetailActivity activity;

    CommonDetailErrorRunnable(CommonDetailActivity commondetailactivity) {
        activity = commondetailactivity;
    }

    public void run() {
        activity.loadingLayout.setLoadingState(LoadingState.ERROR);
    }
}
