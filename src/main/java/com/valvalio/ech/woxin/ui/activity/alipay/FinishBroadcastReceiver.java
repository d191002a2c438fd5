/*
 * Receiver that finishes VoucherClientActivity when the broadcast's int extra "type" equals 1; a
 * missing extra reads as 0 and is ignored like any other value.
 */
package com.valvalio.ech.woxin.ui.activity.alipay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FinishBroadcastReceiver extends BroadcastReceiver {
    final VoucherClientActivity activity;

    FinishBroadcastReceiver(VoucherClientActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int type = intent.getIntExtra("type", 0);
        if (type == 1) {
            activity.finish();
        }
    }
}
