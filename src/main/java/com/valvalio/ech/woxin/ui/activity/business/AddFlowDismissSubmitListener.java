/*
 * Closes the shared dialog, then calls showHandleProgress, moving from the confirmation step on to
 * the handling step.
 */
package com.valvalio.ech.woxin.ui.activity.business;

import android.view.View;

class AddFlowDismissSubmitListener implements View.OnClickListener {

    final AddFlowBusActivity activity;

    AddFlowDismissSubmitListener(AddFlowBusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dialog.dismiss();
        activity.showHandleProgress();
    }
}
