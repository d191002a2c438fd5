/*
 * Handler for the contact-load outcome codes. On 256 it shows activity.contacts and, if the
 * launching intent has a non-empty "search" extra, copies it into the search box. On 257 it sets
 * overlayText as the list's empty view. Any other code is ignored.
 */
package com.valvalio.ech.woxin.ui.activity.alipay;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 *         联系人加载结果的消息处理器
 */
class ContactSearchHandler extends Handler {
    final VoucherContactActivity activity;

    ContactSearchHandler(VoucherContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 256: {
            activity.showContacts(activity.contacts);
            Intent intent = activity.getIntent();
            String stringExtra = intent.getStringExtra("search");
            if (stringExtra != null && !"".equals(stringExtra)) {
                activity.searchEdit.setText(stringExtra);

            }
            break;
        }
        case 257: {
            activity.contactList.setEmptyView(activity.overlayText);
            break;
        }
        }
    }
}
