/*
 * Gives a row's phone input focus when a touch on it ends.
 */
package com.valvalio.ech.woxin.ui.activity.alipay.adapter;

import android.view.MotionEvent;
import android.view.View;

// 触摸事件
class PhoneTouchListener implements View.OnTouchListener {
    final MobileValidationCallback holder;
    final VoucherPhoneAdapter phoneAdapter;

    PhoneTouchListener(VoucherPhoneAdapter adapter, MobileValidationCallback vh) {
        this.phoneAdapter = adapter;
        this.holder = vh;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            holder.phoneInput.requestFocus();
        }
        // Returning false leaves the event unconsumed, so the input's own touch handling still
        // runs.
        return false;
    }
}
