package com.valvalio.ech.woxin.ui.activity;

import android.view.View;

/**
 * Each click reruns the activity's detail load.
 */
class CommonDetailReloadListener implements View.OnClickListener {
    final CommonDetailActivity activity;

    CommonDetailReloadListener(CommonDetailActivity commondetailactivity) {
        activity = commondetailactivity;
    }

    public void onClick(View v) {
        activity.loadDetail();
    }
}
