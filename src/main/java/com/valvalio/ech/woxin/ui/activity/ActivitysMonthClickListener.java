/*
 * Forwards each click on the attached view to ActivitysMonthActivity.toggleExpanded, so the
 * activity itself keeps the expanded state.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.view.View;

class ActivitysMonthClickListener implements View.OnClickListener {

    final ActivitysMonthActivity activity;

    ActivitysMonthClickListener(ActivitysMonthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.toggleExpanded();
    }
}
