/*
 * Runnable that sets the recharge-records loading layout to its error state when posted to the
 * main thread.
 */
package com.valvalio.ech.woxin.ui.activity;

import com.valvalio.ech.woxin.ui.widget.LoadingState;

class RechargeRecordsErrorTask implements Runnable
{
    final RechargeRecordsActivity activity;

    RechargeRecordsErrorTask(RechargeRecordsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        activity.loadingLayout.setLoadingState(LoadingState.ERROR);
    }
}
