/*
 * Runnable that, when run, puts the bill screen's loading layout into the ERROR state and holds no
 * other state.
 */
package com.valvalio.ech.woxin.ui.activity;

import com.valvalio.ech.woxin.ui.widget.LoadingState;

class BillErrorRunnable implements Runnable {
    final BillAndDetailActivity activity;

    BillErrorRunnable(BillAndDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        activity.loadingLayout.setLoadingState(LoadingState.ERROR);
    }
}
