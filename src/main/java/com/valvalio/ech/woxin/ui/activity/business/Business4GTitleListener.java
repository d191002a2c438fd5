/*
 * Title-bar handler for Business4GListActivity that finishes the activity when the left title
 * button is pressed, while any other title button id is ignored.
 */
package com.valvalio.ech.woxin.ui.activity.business;

import android.view.View;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.ui.widget.title.TitleButtonListener;

class Business4GTitleListener implements TitleButtonListener {

    final Business4GListActivity activity;

    Business4GTitleListener(Business4GListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doTitleBtnEvent(View view) {
        switch (view.getId()) {
            case R.id.title_left_btn:
                activity.finish();
                break;
        }
    }
}
