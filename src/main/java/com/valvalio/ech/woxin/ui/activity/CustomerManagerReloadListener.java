package com.valvalio.ech.woxin.ui.activity;

import android.view.View;

/**
 * Each click restarts the manager info load through the activity.
 */
class CustomerManagerReloadListener implements View.OnClickListener {
    final CustomerManagerActivity activity;

    CustomerManagerReloadListener(CustomerManagerActivity customermanageractivity) {
        activity = customermanageractivity;
    }

    public void onClick(View view) {
        activity.loadManagerInfo();
    }
}
