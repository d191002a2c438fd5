/*
 * Calls clearHistory on the activity reached through the SearchPopupConfirmListener that posted
 * it.
 */
package com.valvalio.ech.woxin.ui.activity;

class SearchRefreshRunnable implements Runnable {

    final SearchPopupConfirmListener handler;

    SearchRefreshRunnable(SearchPopupConfirmListener handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.activity.clearHistory();
    }
}
