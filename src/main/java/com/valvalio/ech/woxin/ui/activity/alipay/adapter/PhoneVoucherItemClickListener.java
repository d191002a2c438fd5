/*
 * Handles a tap on a cell of a row's denomination grid. It passes the row position fixed at
 * construction and the tapped cell index to the activity's selectPhoneGrade. Then the input loses
 * focus, selectedIndex becomes -1 and the keyboard is hidden.
 */
package com.valvalio.ech.woxin.ui.activity.alipay.adapter;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import com.valvalio.ech.woxin.ui.activity.alipay.friend.Voucher;

// 表格 面额点击事件 需要传递当前position
class PhoneVoucherItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    /**
     * This is the list row index. The grid cell index arrives separately as position2 in
     * onItemClick.
     */
    final int position;

    final VoucherPhoneAdapter phoneAdapter;
    final MobileValidationCallback holder;

    PhoneVoucherItemClickListener(VoucherPhoneAdapter adapter, int position, MobileValidationCallback vh) {
        this.phoneAdapter = adapter;
        this.position = position;
        this.holder = vh;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position2, long id) {
        Voucher vh = phoneAdapter.voucherList.get(position2);
        phoneAdapter.client.selectPhoneGrade(position, position2);

        holder.phoneInput.clearFocus();
        phoneAdapter.selectedIndex = -1;
        InputMethodManager inputMethodManager = (InputMethodManager) phoneAdapter.client.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // With no focused view there is no window token, so hiding is skipped.
        if (phoneAdapter.client.getCurrentFocus() != null)
            inputMethodManager.hideSoftInputFromWindow(phoneAdapter.client.getCurrentFocus().getWindowToken(), 0);

    }
}
