/*
 * Closes the shared dialog, then calls startLoading again; the body matches
 * AddFlowDismissReloadListener line for line.
 */
package com.valvalio.ech.woxin.ui.activity.business;

import android.view.View;

class AddFlowDismissRetryListener implements View.OnClickListener {

    final AddFlowBusActivity activity;

    AddFlowDismissRetryListener(AddFlowBusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dialog.dismiss();
        activity.startLoading();
    }
}
