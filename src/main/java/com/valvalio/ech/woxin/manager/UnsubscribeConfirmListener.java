/*
 * Click handler for the unsubscribe dialog's confirm button: it closes the dialog, then calls
 * unsubscribe with the handler captured when the dialog was built, which on a 2056 reply gets
 * message 2.
 */
package com.valvalio.ech.woxin.manager;

import android.os.Handler;
import android.view.View;

import com.valvalio.ech.woxin.utils.ConfirmDialog;

class UnsubscribeConfirmListener implements View.OnClickListener {

    final BillManager owner;
    final ConfirmDialog dialog;
    final Handler handler;

    UnsubscribeConfirmListener(BillManager arg, ConfirmDialog arg1,
            Handler handler) {
        owner = arg;
        dialog = arg1;
        this.handler = handler;
    }

    public void onClick(View view) {
        dialog.dismiss();
        owner.unsubscribe(handler);
    }
}
