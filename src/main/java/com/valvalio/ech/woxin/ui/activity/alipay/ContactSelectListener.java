/*
 * Handles a tap on a contact by writing the chosen entry's number and name into static fields of
 * VoucherClientActivity and WebViewAcitivty. It then notifies VoucherContactActivity.listener, if
 * one is set, and closes the picker. The choice travels only through these statics, so whoever
 * reads them must do so after this runs.
 */
package com.valvalio.ech.woxin.ui.activity.alipay;

import android.view.View;
import android.widget.AdapterView;

import com.valvalio.ech.woxin.ui.activity.WebViewAcitivty;
import com.valvalio.ech.woxin.ui.activity.alipay.friend.FriendInfo;

/**
 *         好友选择事件
 */
class ContactSelectListener implements AdapterView.OnItemClickListener {
    final VoucherContactActivity activity;

    ContactSelectListener(VoucherContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // position indexes activity.contacts, which must be the same list and order that the
        // adapter displays.
        FriendInfo info = (FriendInfo) activity.contacts.get(position);
        VoucherClientActivity.isRechargeOpen = true;
        VoucherClientActivity.currentVoucherTitle = info.getFriendNumber();
        String name = info.getFriendName();
        WebViewAcitivty.cookieSet = true;
        WebViewAcitivty.defaultText = info.getFriendNumber();
        WebViewAcitivty.lastMessage = info.getFriendName();
        if (VoucherContactActivity.listener != null) {
            VoucherContactActivity.listener.onSelectionChanged();
        }

        activity.finish();
    }
}
