/*
 * Flips a row's checked state when its switch layout is clicked. The RechargeItem at this position
 * is read from the adapter's phoneList, and the negation of its isSelected is passed to the
 * activity's setPhoneChecked. Focus is then cleared, selectedIndex reset to -1 and the keyboard
 * hidden.
 */
package com.valvalio.ech.woxin.ui.activity.alipay.adapter;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.valvalio.ech.woxin.ui.activity.alipay.friend.RechargeItem;

// checkbox 设置事件
class PhoneToggleClickListener implements View.OnClickListener {
    final int position;

    final VoucherPhoneAdapter phoneAdapter;
    final MobileValidationCallback holder;

    PhoneToggleClickListener(VoucherPhoneAdapter adapter, int position, MobileValidationCallback vh) {
        this.phoneAdapter = adapter;
        this.position = position;
        this.holder = vh;
    }

    @Override
    public void onClick(View v) {
        // The item is only read here; the new value travels through setPhoneChecked. position must
        // still be a valid index into phoneList.
        RechargeItem item = (RechargeItem) phoneAdapter.phoneList.get(position);
        boolean checkStatus = item.isSelected();
        phoneAdapter.client.setPhoneChecked(position, !checkStatus);

        holder.phoneInput.clearFocus();
        phoneAdapter.selectedIndex = -1;
        InputMethodManager inputMethodManager = (InputMethodManager) phoneAdapter.client.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when some view has focus, since its window token is needed.
        if (phoneAdapter.client.getCurrentFocus() != null)
            inputMethodManager.hideSoftInputFromWindow(phoneAdapter.client.getCurrentFocus().getWindowToken(), 0);

    }
}
