/*
 * Ends the pull-to-refresh state, stamped with the current time, and then calls handleResult with
 * an empty string.
 */
package com.valvalio.ech.woxin.ui.fragments;

class MyMobileSyncRunnable implements Runnable {

    MyMobileSyncRunnable(MyMobileFragment fragment) {
        this.fragment = fragment;
    }

    final MyMobileFragment fragment;

    @Override
    public void run() {
        fragment.scrollViewHelper.onRefreshComplete(2, System.currentTimeMillis());
        fragment.handleResult("");
    }
}
