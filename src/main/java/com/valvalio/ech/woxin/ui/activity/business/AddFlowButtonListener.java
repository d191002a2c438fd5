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
        // btn_cancel and btn_handle each open their own confirmation. Other view ids are ignored.
        switch (view.getId()) {
            case R.id.btn_cancel:
                activity.showCancelConfirm();
                break;
            case R.id.btn_handle:
                activity.showHandleConfirm();
                break;
        }
    }
}
