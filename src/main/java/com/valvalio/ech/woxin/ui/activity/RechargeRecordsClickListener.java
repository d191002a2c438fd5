/*
 * Click listener that restarts loading on the recharge-records screen by calling loadMonths each
 * time the view is tapped.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.view.View;

class RechargeRecordsClickListener implements View.OnClickListener
{

    final RechargeRecordsActivity activity;

    RechargeRecordsClickListener(RechargeRecordsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.loadMonths();
    }

}
