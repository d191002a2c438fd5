/*
 * Click handler for the cancel button of BillManager's unsubscribe confirm dialog; it only closes
 * the dialog and sends nothing.
 */
package com.valvalio.ech.woxin.manager;

import android.view.View;

import com.valvalio.ech.woxin.utils.ConfirmDialog;

class UnsubscribeCancelListener implements View.OnClickListener {

    final ConfirmDialog dialog;
    final BillManager owner;

    UnsubscribeCancelListener(BillManager arg, ConfirmDialog arg1) {
        owner = arg;
        dialog = arg1;
    }

    public void onClick(View view) {
        dialog.dismiss();
    }
}
