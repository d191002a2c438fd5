/*
 * Sets HomeSearchActivity's loadingLayout to the ERROR state when run; its effect is the same as
 * SearchLoadErrorRunnable.
 */
package com.valvalio.ech.woxin.ui.activity;

import com.valvalio.ech.woxin.ui.widget.LoadingState;

class SearchLoadErrorRetryRunnable implements Runnable {

    final HomeSearchActivity activity;

    SearchLoadErrorRetryRunnable(HomeSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadingLayout.setLoadingState(LoadingState.ERROR);
    }
}
