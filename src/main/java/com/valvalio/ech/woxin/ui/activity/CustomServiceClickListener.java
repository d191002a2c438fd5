package com.valvalio.ech.woxin.ui.activity;

import android.view.View;

/**
 * Each click calls the activity's submitRequest.
 */
class CustomServiceClickListener implements View.OnClickListener {
    final CustomServiceAssistanceActivity activity;

    CustomServiceClickListener(CustomServiceAssistanceActivity customserviceassistanceactivity) {
        activity = customserviceassistanceactivity;
    }

    public void onClick(View view) {
        activity.submitRequest();
    }
}
