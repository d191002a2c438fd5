/*
 * Handles preferential detail results. Codes 238, 88888 and 99999 set the loading layout to ERROR.
 * Codes 119 and 476 set FINISH, then show the info list or the empty list. Code 952 shows a
 * voucher detail without changing the loading state. Other codes are ignored.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.valvalio.ech.woxin.ui.widget.LoadingState;

class PreferentialResultHandler extends Handler {
    final PreferentialActivity activity;

    PreferentialResultHandler(PreferentialActivity preferentialactivity) {
        super();
        activity = preferentialactivity;
    }

    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
        default:
            break;

        case 238: 
        case 88888: 
        case 99999: 
            activity.loadingLayout.setLoadingState(LoadingState.ERROR);
            break;
        // FINISH is set before showInfoList, so the list is filled after the loading view has
        // switched.
        case 119: 
            activity.loadingLayout.setLoadingState(LoadingState.FINISH);
            PreferentialActivity preferentialactivity = activity;
            preferentialactivity.showInfoList(message.obj);
            break;
        case 476: 
            activity.loadingLayout.setLoadingState(LoadingState.FINISH);
            activity.showListEmpty();
            break;
        case 952: 
            PreferentialActivity preferentialactivity_1 = activity;
            preferentialactivity_1.showVoucherDetail(message.obj);
            break;
        }
    }
}
