/*
 * Title-bar button callback for ActivitysMonthActivity: pressing the left button closes that
 * activity, and any other button id is ignored.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.view.View;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.ui.widget.title.TitleBtnEventListener;

class ActivitysMonthTitleListener implements TitleBtnEventListener
{

    /**
     * The screen this listener closes, fixed at construction.
     */
    final ActivitysMonthActivity activity;

    ActivitysMonthTitleListener(ActivitysMonthActivity activitysmonthactivity)
    {
        activity = activitysmonthactivity;
    }

    public void doTitleBtnEvent(View view)
    {
        switch(view.getId())
        {
        case R.id.left_btn: 
            activity.finish();
            break;
        }
    }
}
