/*
 * Sets HouseTaoCanActivity's loadingLayout to ERROR when run, the same state TaoCanHandler sets
 * directly for failure codes.
 */
package com.valvalio.ech.woxin.ui.activity;

import com.valvalio.ech.woxin.ui.widget.LoadingState;

class TaoCanErrorRunnable implements Runnable {

    final HouseTaoCanActivity activity;

    TaoCanErrorRunnable(HouseTaoCanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadingLayout.setLoadingState(LoadingState.ERROR);
    }
}
