/*
 * Cancel button for the confirm dialog that LoginHandler opens; it dismisses the dialog stored in
 * the login activity's dialog field.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.view.View;

class CancelClickListener implements android.view.View.OnClickListener {
    final LoginHandler handler;

    CancelClickListener(LoginHandler loginhandler) {
        handler = loginhandler;
    }

    public void onClick(View view) {
        handler.activity.dialog.dismiss();
    }
}
