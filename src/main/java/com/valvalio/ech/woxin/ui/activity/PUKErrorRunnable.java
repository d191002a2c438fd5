/*
 * Runnable that puts PUKActivity's loading layout into the ERROR state when run.
 */
package com.valvalio.ech.woxin.ui.activity;

import com.valvalio.ech.woxin.ui.widget.LoadingState;

class PUKErrorRunnable implements Runnable {
    final PUKActivity activity;

    PUKErrorRunnable(PUKActivity pukactivity) {
        activity = pukactivity;
    }

    public void run() {
        activity.loadingLayout.setLoadingState(LoadingState.ERROR);
    }
}
