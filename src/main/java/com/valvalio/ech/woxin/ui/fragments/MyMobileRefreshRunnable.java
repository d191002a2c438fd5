/*
 * Reloads the fragment's data by calling loadData with false and true, for posting to a handler or
 * thread.
 */
package com.valvalio.ech.woxin.ui.fragments;

class MyMobileRefreshRunnable implements Runnable {

    MyMobileRefreshRunnable(MyMobileFragment fragment) {
        this.fragment = fragment;
    }

    final MyMobileFragment fragment;

    @Override
    public void run() {
        fragment.loadData(false, true);
    }
}
