/*
 * Click handler that only dismisses the activity's shared dialog field, leaving any pending
 * request or screen state untouched.
 */
package com.valvalio.ech.woxin.ui.activity.business;

import android.view.View;

class AddFlowCancelListener implements View.OnClickListener {

    final AddFlowBusActivity activity;

    AddFlowCancelListener(AddFlowBusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dialog.dismiss();
    }
}
