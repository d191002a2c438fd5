package com.valvalio.ech.woxin.ui.activity;

import android.view.View;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.ui.widget.title.TitleButtonListener;

/**
 * Only the back button is acted on, and it closes the activity. Other title button ids are
 * ignored.
 */
class CommonDetailTitleListener implements TitleButtonListener {
    final CommonDetailActivity activity;

    CommonDetailTitleListener(CommonDetailActivity commondetailactivity) {
        activity = commondetailactivity;
    }

    public void doTitleBtnEvent(View v) {
        switch (v.getId()) {
            case R.id.title_back_btn:
                activity.finish();
                break;
        }
    }
}
