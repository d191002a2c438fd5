/*
 * Runnable that, when run, sets the bill screen's loading layout to the ERROR state and does
 * nothing else.
 */
package com.valvalio.ech.woxin.ui.activity;

import com.valvalio.ech.woxin.ui.widget.LoadingState;

class BillLoadErrorRunnable implements Runnable {
    final BillAndDetailActivity activity;

    BillLoadErrorRunnable(BillAndDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        activity.loadingLayout.setLoadingState(LoadingState.ERROR);
    }
}
