/*
 * Handles a click on a row's clear icon with the same steps as the arrow listener. It shows the
 * history for this position at the row's phoneRow, clears input focus, sets selectedIndex to -1
 * and hides the soft keyboard.
 */
package com.valvalio.ech.woxin.ui.activity.alipay.adapter;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class PhoneClearClickListener implements View.OnClickListener {
    final int position;
    final VoucherPhoneAdapter phoneAdapter;
    final MobileValidationCallback holder;

    PhoneClearClickListener(VoucherPhoneAdapter adapter, int position, MobileValidationCallback vh) {
        this.phoneAdapter = adapter;
        this.position = position;
        this.holder = vh;
    }

    @Override
    public void onClick(View v) {
        phoneAdapter.client.showHistoryForPhone(position, holder.phoneRow);
        holder.phoneInput.clearFocus();
        // selectedIndex belongs to the adapter, so this reset is seen by every row, not only this
        // one.
        phoneAdapter.selectedIndex = -1;
        InputMethodManager inputMethodManager = (InputMethodManager) phoneAdapter.client.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // getCurrentFocus may return null, and its window token is needed for hiding.
        if (phoneAdapter.client.getCurrentFocus() != null)
            inputMethodManager.hideSoftInputFromWindow(phoneAdapter.client.getCurrentFocus().getWindowToken(), 0);
    }
}
