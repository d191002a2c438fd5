/*
 * Click handler for the confirm button of the save-settings dialog. It closes the dialog first,
 * then calls requestCustomBill with the handler and email captured when the dialog was built,
 * which sends the subscription request.
 */
package com.valvalio.ech.woxin.manager;

import android.os.Handler;
import android.view.View;

import com.valvalio.ech.woxin.utils.ConfirmDialog;

class SaveSettingsConfirmListener implements View.OnClickListener {

    final ConfirmDialog dialog;
    final BillManager owner;
    final Handler handler;
    final String email;

    SaveSettingsConfirmListener(BillManager arg, ConfirmDialog arg1,
			Handler handler, String email) {
        owner = arg;
        dialog = arg1;
		this.handler = handler;
		this.email = email;
    }

    public void onClick(View view) {
        dialog.dismiss();
		owner.requestCustomBill(handler, email);
    }
}
