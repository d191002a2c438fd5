/*
 * Title-bar listener for the score screen: the left title button closes the activity, and any
 * other title button id reaches the default branch and is ignored.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.view.View;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.ui.widget.title.TitleButtonListener;

class ScoreMTitleListener implements TitleButtonListener
{
    final ScoreMActivity activity;

    ScoreMTitleListener(ScoreMActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void doTitleBtnEvent(View view)
    {

        switch (view.getId())
        {
            case R.id.title_bar_left_btn:
                // left
                activity.finish();
                break;

            default:
                break;
        }

    }

}
