/*
 * Reverses ScrollToInputRunnable: it clears keyboardShown so that runnable can act again and shows
 * rootLayout.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.view.View;

class ShowPanelRunnable implements Runnable {
    final LoginActivity activity;

    ShowPanelRunnable(LoginActivity loginactivity) {
        activity = loginactivity;
    }

    public void run() {
        activity.keyboardShown = false;
        activity.rootLayout.setVisibility(View.VISIBLE);
    }
}
