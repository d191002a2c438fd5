package com.valvalio.ech.woxin.ui.activity;

import com.valvalio.ech.woxin.ui.widget.LoadingState;

/**
 * Posted work that puts the manager loading layout into the error state.
 */
class CustomerManagerErrorRunnable implements Runnable {
    final CustomerManagerActivity activity;

    CustomerManagerErrorRunnable(CustomerManagerActivity customermanageractivity) {
        activity = customermanageractivity;
    }

    public void run() {
        activity.loadingLayout.setLoadingState(LoadingState.ERROR);
    }
}
