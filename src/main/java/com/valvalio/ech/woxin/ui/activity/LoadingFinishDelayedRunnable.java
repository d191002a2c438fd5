/*
 * Sets HomeSearchActivity's loading layout to FINISH; SearchStateHandler posts it with a 1 ms
 * delay for code 1011, the result case.
 */
package com.valvalio.ech.woxin.ui.activity;

import com.valvalio.ech.woxin.ui.widget.LoadingState;

class LoadingFinishDelayedRunnable implements Runnable {

    final SearchStateHandler handler;

    LoadingFinishDelayedRunnable(SearchStateHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.activity.loadingLayout.setLoadingState(LoadingState.FINISH);
    }
}
