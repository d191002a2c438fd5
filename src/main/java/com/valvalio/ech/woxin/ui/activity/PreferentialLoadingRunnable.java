/*
 * Runnable that switches PreferentialActivity's loading layout to the ERROR state when run.
 */
package com.valvalio.ech.woxin.ui.activity;

import com.valvalio.ech.woxin.ui.widget.LoadingState;

class PreferentialLoadingRunnable implements Runnable {
    final PreferentialActivity activity;

    PreferentialLoadingRunnable(PreferentialActivity preferentialactivity) {
        activity = preferentialactivity;
    }

    public void run() {
        activity.loadingLayout.setLoadingState(LoadingState.ERROR);
    }
}
