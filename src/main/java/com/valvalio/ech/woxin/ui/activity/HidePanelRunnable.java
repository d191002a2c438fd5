/*
 * Runnable that hides the login screen's clear-password icon by setting it to GONE.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.view.View;

class HidePanelRunnable implements Runnable {
    final LoginActivity activity;

    HidePanelRunnable(LoginActivity loginactivity) {
        activity = loginactivity;
    }

    public void run() {
        activity.ivClearPwd.setVisibility(View.GONE);
    }
}
