/*
 * Runnable that puts the score screen's loading layout into its error state when posted to the
 * main thread.
 */
package com.valvalio.ech.woxin.ui.activity;

import com.valvalio.ech.woxin.ui.widget.LoadingState;

/**
 *  异常时候提示加载失败   
 */
class ScoreMErrorTask implements Runnable
{
    final ScoreMActivity activity;

    ScoreMErrorTask(ScoreMActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        activity.loadingLayout.setLoadingState(LoadingState.ERROR);
    }
}
