/*
 * Handler that redraws the contact list from whatever activity.contacts holds at handling time,
 * but only for message code 0; other codes fall through to the empty default branch.
 */
package com.valvalio.ech.woxin.ui.activity.alipay;

import android.os.Handler;
import android.os.Message;

/**
 * 
 *         联系人搜索完成后刷新联系人列表的消息处理器
 */
class ContactLoadHandler extends Handler {
    final VoucherContactActivity activity;

    ContactLoadHandler(VoucherContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        case 0: {
            activity.showContacts(activity.contacts);
            break;
        }
        default:
            break;
        }
    }

}
