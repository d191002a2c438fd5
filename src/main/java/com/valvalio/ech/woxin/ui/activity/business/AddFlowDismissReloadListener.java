/*
 * Closes the shared dialog and then restarts loading through startLoading; the body is the same as
 * AddFlowDismissRetryListener.
 */
package com.valvalio.ech.woxin.ui.activity.business;

import android.view.View;

class AddFlowDismissReloadListener implements View.OnClickListener {

    final AddFlowBusActivity activity;

    AddFlowDismissReloadListener(AddFlowBusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dialog.dismiss();
        activity.startLoading();
    }
}
