package com.valvalio.ech.woxin.ui.fragments;

/**
 * Ends an offline refresh of the "my" tab as failed and stops the refresh icon.
 */
class NoNetworkRunnable implements Runnable {

    NoNetworkRunnable(MyMobileFragment fragment) {
        this.fragment = fragment;
    }

    final MyMobileFragment fragment;

    @Override
    public void run() {
        fragment.scrollViewHelper.onRefreshComplete(2, fragment.getLastUpdateTime());
        fragment.refreshIcon.clearAnimation();
    }
}
