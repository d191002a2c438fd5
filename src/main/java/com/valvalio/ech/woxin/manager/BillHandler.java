/*
 * Handles the replies routed back from BillManager's bill requests on the handler's thread. Every
 * message first closes the loading dialog BillManager stored, then is either shown as a toast or
 * passed on to the caller's handler.
 */
package com.valvalio.ech.woxin.manager;

import android.os.Handler;
import android.os.Message;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.utils.DialogUtils;

class BillHandler extends Handler {

    final BillManager owner;

    BillHandler(BillManager arg) {
        owner = arg;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        DialogUtils.dismissDialog(owner.dialog);
        switch (msg.what) {
        case 514:
        case 88888:
        case 99999:
            if (msg.obj != null && msg.obj instanceof String) {
                MainApplication.getInstance().showShortToast((String) msg.obj);
            }
            break;
        case 2056:
            // State 1 comes from requestCustomBill and 2 from unsubscribe; at -1 no such request
            // was made, so nothing is forwarded.
            if (-1 != owner.state) {
                if (owner.state == 1) {
                    owner.callerHandler.sendEmptyMessage(1);
                } else if (owner.state == 2) {
                    owner.callerHandler.sendEmptyMessage(2);
                }
            }
            break;
        }
    }
}
