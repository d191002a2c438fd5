/*
 * Runnable that switches the bill screen's loading layout to its error state when posted to the
 * main thread.
 */
package com.valvalio.ech.woxin.ui.activity;

import com.valvalio.ech.woxin.ui.widget.LoadingState;

class RealTimeBillErrorTask implements Runnable
{
    final RealTimeBillActivity activity;

    RealTimeBillErrorTask(RealTimeBillActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        activity.loadingLayout5.setLoadingState(LoadingState.ERROR);
    }
}
