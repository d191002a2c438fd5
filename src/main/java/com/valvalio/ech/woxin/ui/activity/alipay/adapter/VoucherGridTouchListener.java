/*
 * Focuses a grid item's input and marks it focusable when a touch on it ends.
 */
package com.valvalio.ech.woxin.ui.activity.alipay.adapter;

import android.view.MotionEvent;
import android.view.View;

import com.valvalio.ech.woxin.ui.activity.alipay.view.VoucherFormHolder;

class VoucherGridTouchListener implements View.OnTouchListener {
    final VoucherFormHolder itemView;
    final GridViewAdapterForItem gridItem;

    VoucherGridTouchListener(GridViewAdapterForItem adapter, VoucherFormHolder vh) {
        this.gridItem = adapter;
        this.itemView = vh;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            itemView.getInputField().requestFocus();
            itemView.getInputField().setFocusable(true);
        }
        // false leaves the touch unconsumed so the input handles it as well.
        return false;
    }
}
