/*
 * Title-bar handler for AddFlowBusActivity: only the left title button reacts and closes the
 * activity with finish, and any other button id passes through the switch unhandled.
 */
package com.valvalio.ech.woxin.ui.activity.business;

import android.view.View;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.ui.widget.title.TitleButtonListener;

class AddFlowTitleListener implements TitleButtonListener {

    final AddFlowBusActivity activity;

    AddFlowTitleListener(AddFlowBusActivity activity) {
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
