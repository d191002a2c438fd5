/*
 * Title-bar button callback for MoreServicesActivity: the left button finishes the activity, and
 * other button ids do nothing.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.view.View;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.ui.widget.title.TitleBtnEventListener;

class MoreServicesTitleListener implements TitleBtnEventListener {
    /**
     * The screen this listener closes, fixed at construction.
     */
    final MoreServicesActivity activity;

    MoreServicesTitleListener(MoreServicesActivity moreservicesactivity) {
        activity = moreservicesactivity;
    }

    public void doTitleBtnEvent(View view) {
        switch (view.getId()) {
            case R.id.left_btn:
                activity.finish();
                break;
        }
    }
}
