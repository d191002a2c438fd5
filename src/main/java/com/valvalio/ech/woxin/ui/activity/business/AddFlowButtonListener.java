package com.valvalio.ech.woxin.ui.activity.business;

import android.view.View;

import com.valvalio.ech.woxin.R;

public class AddFlowButtonListener implements View.OnClickListener {

    final AddFlowBusActivity activity;

    public AddFlowButtonListener(AddFlowBusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // actionButton (cancel) and openButton (handle) each open their own confirmation. Other view ids are ignored.
        switch (view.getId()) {
            case R.id.actionButton:
                activity.showCancelConfirm();
                break;
            case R.id.openButton:
                activity.showHandleConfirm();
                break;
        }
    }
}
