package com.valvalio.ech.woxin.ui.activity;

import android.view.View;

/**
 * Each click reruns the history load through the activity.
 */
class BusinessHistoryReloadListener implements View.OnClickListener {

	final DoBusinessHistoryActivity activity;

    BusinessHistoryReloadListener(DoBusinessHistoryActivity dobusinesshistoryactivity) {
        activity = dobusinesshistoryactivity;
    }

    public void onClick(View view1) {
        activity.loadHistory();
    }
}
