/*
 * Runnable that hides the contact screen's hintText with GONE, so the hint no longer takes space
 * in the layout.
 */
package com.valvalio.ech.woxin.ui.activity.alipay;

import android.view.View;

class HideEmptyViewRunnable implements Runnable {
    final VoucherContactActivity activity;

    HideEmptyViewRunnable(VoucherContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.hintText.setVisibility(View.GONE);
    }
}
