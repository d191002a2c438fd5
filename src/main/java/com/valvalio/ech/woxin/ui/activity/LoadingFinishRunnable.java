/*
 * Sets the loading layout to FINISH; SearchStateHandler posts it for code 1013, when the history
 * layout is shown.
 */
package com.valvalio.ech.woxin.ui.activity;

import com.valvalio.ech.woxin.ui.widget.LoadingState;

class LoadingFinishRunnable implements Runnable {

    final SearchStateHandler handler;

    LoadingFinishRunnable(SearchStateHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.activity.loadingLayout.setLoadingState(LoadingState.FINISH);
    }
}
