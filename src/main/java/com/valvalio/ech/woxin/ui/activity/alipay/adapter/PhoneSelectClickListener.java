/*
 * Click handler for a row's selected-hint layout that asks the activity to set grade index 0 for
 * this row.
 */
package com.valvalio.ech.woxin.ui.activity.alipay.adapter;

import android.view.View;

// 选择 按钮
class PhoneSelectClickListener implements View.OnClickListener {
    final int position;
    final VoucherPhoneAdapter phoneAdapter;

    PhoneSelectClickListener(VoucherPhoneAdapter adapter, int position) {
        this.phoneAdapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Unlike the other row listeners, this one leaves focus and the keyboard alone.
        phoneAdapter.client.selectPhoneGrade(position, 0);
    }
}
