/*
 * Click handler for the cancel button of BillManager's save-settings confirm dialog: it only
 * closes the dialog, so no subscription request is sent.
 */
package com.valvalio.ech.woxin.manager;

import android.view.View;

import com.valvalio.ech.woxin.utils.ConfirmDialog;

class SaveSettingsCancelListener implements View.OnClickListener {

    final ConfirmDialog dialog;
    final BillManager owner;

    SaveSettingsCancelListener(BillManager arg, ConfirmDialog arg1) {
        owner = arg;
        dialog = arg1;
    }

    public void onClick(View view) {
        dialog.dismiss();
    }
}
