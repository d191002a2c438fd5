/*
 * Closes the activity's shared dialog on click and does nothing else; its body matches
 * AddFlowCancelListener.
 */
package com.valvalio.ech.woxin.ui.activity.business;

import android.view.View;

class AddFlowDismissListener implements View.OnClickListener {

    final AddFlowBusActivity activity;

    AddFlowDismissListener(AddFlowBusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dialog.dismiss();
    }
}
