/*
 * Clears any running animation on one view when run; run does not touch the held fragment.
 */
package com.valvalio.ech.woxin.ui.fragments;

import android.view.View;

class ViewAnimationClearer implements Runnable {

    ViewAnimationClearer(MyMobileFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    final MyMobileFragment fragment;

    final View view;

    @Override
    public void run() {
        view.clearAnimation();
    }
}
