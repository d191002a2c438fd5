/*
 * Click listener that re-runs the real-time bill query through the activity's queryBill on each
 * tap.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.view.View;

class RealTimeBillRefreshListener implements View.OnClickListener
{
    final RealTimeBillActivity activity;

    RealTimeBillRefreshListener(RealTimeBillActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.queryBill();
    }
}
