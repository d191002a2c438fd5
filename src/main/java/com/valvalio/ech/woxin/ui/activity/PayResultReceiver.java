/*
 * Routes payment result broadcasts to HomeActivity according to the integer extra type. Types 1
 * and 2 pass that number to the same HomeActivity accessor. Type 3 forwards the prepayId and
 * orderNum extras to notifyWapFragments.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PayResultReceiver extends BroadcastReceiver {

    final HomeActivity activity;

    PayResultReceiver(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra reads as 0, which matches no branch, so that broadcast is ignored.
        int type = intent.getIntExtra("type", 0);
        if (type == 1) {
            HomeActivity.access$4200(activity, 1);
        }
        if (type == 2) {
            HomeActivity.access$4200(activity, 2);
        }
        if (type == 3) {
            String prepId = intent.getStringExtra("prepayId");
            String orderNum = intent.getStringExtra("orderNum");
            activity.notifyWapFragments(prepId, orderNum);
        }
    }
}  /*
     * 支付结果接收器负责接收支付的结果
     */
