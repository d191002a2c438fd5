/*
 * Handles a click on a row's remove icon by calling the activity's openContactPicker with the row
 * position. It then clears focus, resets selectedIndex to -1 and hides the keyboard.
 */
package com.valvalio.ech.woxin.ui.activity.alipay.adapter;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class PhoneRemoveClickListener implements View.OnClickListener {
    final int position;
    final VoucherPhoneAdapter phoneAdapter;
    final MobileValidationCallback holder;

    PhoneRemoveClickListener(VoucherPhoneAdapter adapter, int position, MobileValidationCallback vh) {
        this.phoneAdapter = adapter;
        this.position = position;
        this.holder = vh;
    }

    @Override
    public void onClick(View v) {
        // position is fixed at construction. getView builds new listeners on each call, so it
        // matches the index the row was last drawn for.
        phoneAdapter.client.openContactPicker(position);
        holder.phoneInput.clearFocus();
        phoneAdapter.selectedIndex = -1;
        InputMethodManager inputMethodManager = (InputMethodManager) phoneAdapter.client.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (phoneAdapter.client.getCurrentFocus() != null)
            inputMethodManager.hideSoftInputFromWindow(phoneAdapter.client.getCurrentFocus().getWindowToken(), 0);

    }
}
