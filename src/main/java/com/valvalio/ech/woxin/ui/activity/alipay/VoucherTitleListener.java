/*
 * Title-bar handler for the recharge screen. The left button calls closeActivity and the right
 * button calls shareRecharge, both on the owning VoucherClientActivity. Taps on any other title
 * view do nothing.
 */
package com.valvalio.ech.woxin.ui.activity.alipay;

import android.view.View;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.ui.widget.title.TitleButtonListener;

class VoucherTitleListener implements TitleButtonListener {
    final VoucherClientActivity activity;

    VoucherTitleListener(VoucherClientActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doTitleBtnEvent(View view) {
        switch (view.getId()) {
        case R.id.title_left: {
            activity.closeActivity();
            break;
        }
        case R.id.title_right: {
            activity.shareRecharge();
            break;
        }
        default: {
        }
        }
    }
}
