/*
 * Pause/resume toggle for HomeActivity's download button, with hasPendingPush recording the paused
 * state. Pausing sets the resume label, sets the flag and calls downloadRequest.a(true). Resuming
 * clears the flag, sets the pause label and calls back into HomeActivity with values derived from
 * hm.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.view.View;

import com.valvalio.ech.woxin.model.TripleInfo;

class PauseToggleClickListener implements View.OnClickListener {

    final HomeActivity activity;
    final TripleInfo hm;

    PauseToggleClickListener(HomeActivity activity, TripleInfo hm) {
        this.activity = activity;
        this.hm = hm;
    }

    @Override
    public void onClick(View v) {
        if (!activity.hasPendingPush) {
            activity.pauseButton.setText("继续");
            activity.hasPendingPush = true;
            // downloadRequest is null-checked here because a pause can come before any request
            // exists.
            if (activity.downloadRequest != null) {
                activity.downloadRequest.a(true);
            }
        } else {
            activity.hasPendingPush = false;
            activity.pauseButton.setText("暂停");
            HomeActivity.access$4400(activity, HomeActivity.access$4700(activity, hm), HomeActivity.access$4100(activity, HomeActivity.access$4700(activity, hm)));
        }
    }
}
