/*
 * Handles a click on a phone row's history arrow. The activity shows the number history for this
 * row's position, anchored on the row's phoneRow. Then the input loses focus, the adapter's shared
 * selectedIndex is set to -1 and the soft keyboard is hidden.
 */
package com.valvalio.ech.woxin.ui.activity.alipay.adapter;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

// 箭头 点击事件
class PhoneArrowClickListener implements View.OnClickListener {
    final int position;
    final VoucherPhoneAdapter phoneAdapter;
    final MobileValidationCallback holder;

    PhoneArrowClickListener(VoucherPhoneAdapter phoneAdapter, int position, MobileValidationCallback vh) {
        this.phoneAdapter = phoneAdapter;
        this.position = position;
        this.holder = vh;
    }

    @Override
    public void onClick(View v) {
        phoneAdapter.client.showHistoryForPhone(position, holder.phoneRow);
        holder.phoneInput.clearFocus();
        phoneAdapter.selectedIndex = -1;
        InputMethodManager inputMethodManager = (InputMethodManager) phoneAdapter.client.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Hiding needs the window token of a focused view, so with nothing focused the keyboard is
        // left as it is.
        if (phoneAdapter.client.getCurrentFocus() != null)
            inputMethodManager.hideSoftInputFromWindow(phoneAdapter.client.getCurrentFocus().getWindowToken(), 0);
    }
}
