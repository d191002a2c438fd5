/*
 * Sets HomeSearchActivity's loading layout to ERROR; SearchStateHandler posts it with a 1 ms delay
 * for failure codes.
 */
package com.valvalio.ech.woxin.ui.activity;

import com.valvalio.ech.woxin.ui.widget.LoadingState;

class LoadingErrorRunnable implements Runnable {

    final SearchStateHandler handler;

    LoadingErrorRunnable(SearchStateHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.activity.loadingLayout.setLoadingState(LoadingState.ERROR);
    }
}
