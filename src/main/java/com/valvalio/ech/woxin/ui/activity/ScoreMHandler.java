/*
 * Handler for score loading results: what 1 and two other failure codes show the error loading
 * state, while what 2 ends loading and hands msg.obj to showScoreData.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.valvalio.ech.woxin.ui.widget.LoadingState;

class ScoreMHandler extends Handler
{
    final ScoreMActivity activity;

    ScoreMHandler(ScoreMActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        int what = msg.what;
        if (what == 99999)
        {
            activity.loadingLayout.setLoadingState(LoadingState.ERROR);
        } else if (what == 88888)
        {
            activity.loadingLayout.setLoadingState(LoadingState.ERROR);

        } else if (what == 1)
        {
            activity.loadingLayout.setLoadingState(LoadingState.ERROR);
        } else if (what == 2)
        { // success
        	// FINISH is set before the data is shown, so the loading layout is done by the time
        	// showScoreData runs.
        	activity.loadingLayout.setLoadingState(LoadingState.FINISH);
        	activity.showScoreData(msg.obj);
        }
    }

}
