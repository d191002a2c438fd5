/*
 * On click, closes the shared dialog first and then calls showCancelProgress, so the two steps
 * always run in this order.
 */
package com.valvalio.ech.woxin.ui.activity.business;

import android.view.View;

class AddFlowDismissRefreshListener implements View.OnClickListener {

    final AddFlowBusActivity activity;

    AddFlowDismissRefreshListener(AddFlowBusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dialog.dismiss();
        activity.showCancelProgress();
    }
}
