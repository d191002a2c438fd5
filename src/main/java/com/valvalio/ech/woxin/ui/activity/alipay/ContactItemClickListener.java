/*
 * Item-click listener for the list of past phone numbers: the tapped position indexes
 * activity.historyPhones, so that list must be in the order the adapter shows, and the chosen
 * number goes to applyHistoryNumber.
 */
package com.valvalio.ech.woxin.ui.activity.alipay;

import android.view.View;
import android.widget.AdapterView;

class ContactItemClickListener implements AdapterView.OnItemClickListener {
    final VoucherClientActivity activity;

    ContactItemClickListener(VoucherClientActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String number = (String) activity.historyPhones.get(position);
        activity.applyHistoryNumber(number);
    }
}
