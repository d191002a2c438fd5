package com.valvalio.ech.woxin.ui.activity;

import android.view.View;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.ui.widget.title.TitleButtonListener;

class BusinessHistoryTitleListener implements TitleButtonListener {
    final DoBusinessHistoryActivity activity;

    BusinessHistoryTitleListener(DoBusinessHistoryActivity dobusinesshistoryactivity) {
        activity = dobusinesshistoryactivity;
    }

    /**
     * Only the back button id is acted on, and it finishes the activity. Other ids are ignored.
     */
    public void doTitleBtnEvent(View v) {
        switch (v.getId()) {
            case R.id.title_back_btn:// 返回
            {
                activity.finish();
                break;
            }
        }
    }
}
