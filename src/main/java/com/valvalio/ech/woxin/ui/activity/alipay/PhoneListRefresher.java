/*
 * Callback tied to one row of the recharge phone list. When fired, it writes
 * VoucherClientActivity.currentVoucherTitle into that row's name, hands the list back to the
 * adapter, refreshes the submit state and redraws.
 */
package com.valvalio.ech.woxin.ui.activity.alipay;

import com.valvalio.ech.woxin.ui.activity.alipay.friend.RechargeItem;

class PhoneListRefresher implements RefreshCallback {
    final VoucherClientActivity activity;
    final int position;

    PhoneListRefresher(VoucherClientActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onSelectionChanged() {
        // position is fixed at construction, so it must still be a valid index into phoneEntries
        // when the callback fires.
        RechargeItem item = (RechargeItem) activity.phoneEntries.get(position);
        item.setName(VoucherClientActivity.currentVoucherTitle);
        activity.phoneAdapter.setPhoneList(activity.phoneEntries);
        activity.refreshSubmitState(null);
        activity.phoneAdapter.notifyDataSetChanged();

    }

}
