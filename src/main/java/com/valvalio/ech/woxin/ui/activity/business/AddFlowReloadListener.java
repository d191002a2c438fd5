/*
 * Restarts loading on click by calling startLoading directly, with no dialog to close first.
 */
package com.valvalio.ech.woxin.ui.activity.business;

import android.view.View;

class AddFlowReloadListener implements View.OnClickListener {

    final AddFlowBusActivity activity;

    AddFlowReloadListener(AddFlowBusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startLoading();
    }
}
