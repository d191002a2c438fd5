/*
 * Sets HomeSearchActivity's loadingLayout to ERROR when run, reading the activity's field at run
 * time rather than at construction.
 */
package com.valvalio.ech.woxin.ui.activity;

import com.valvalio.ech.woxin.ui.widget.LoadingState;

class SearchLoadErrorRunnable implements Runnable {

    final HomeSearchActivity activity;

    SearchLoadErrorRunnable(HomeSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadingLayout.setLoadingState(LoadingState.ERROR);
    }
}
