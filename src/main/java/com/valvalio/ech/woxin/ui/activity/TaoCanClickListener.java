/*
 * Click handler that calls HouseTaoCanActivity.loadData each time the attached view is clicked.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.view.View;

class TaoCanClickListener implements View.OnClickListener {

    final HouseTaoCanActivity activity;

    TaoCanClickListener(HouseTaoCanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadData();
    }
}
