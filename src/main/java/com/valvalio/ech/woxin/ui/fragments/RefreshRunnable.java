/*
 * Runnable that, when run, starts the rotation animation on MyMobileFragment's refresh icon.
 */
package com.valvalio.ech.woxin.ui.fragments;

class RefreshRunnable implements Runnable {
    final MyMobileFragment fragment;

    RefreshRunnable(MyMobileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.startRotation(fragment.refreshIcon);
    }
}
