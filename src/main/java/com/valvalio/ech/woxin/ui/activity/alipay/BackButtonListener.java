/*
 * Click listener that asks the owning VoucherClientActivity to request voucher info again each
 * time the bound view is tapped.
 */
package com.valvalio.ech.woxin.ui.activity.alipay;

import android.view.View;

class BackButtonListener implements View.OnClickListener {
    final VoucherClientActivity activity;

    BackButtonListener(VoucherClientActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.requestVoucherInfo();
    }

}
