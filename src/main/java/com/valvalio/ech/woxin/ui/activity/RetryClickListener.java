/*
 * Confirm button for LoginHandler's dialog: it dismisses the dialog, then opens the
 * forgot-password screen through openForgetPwd.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.view.View;

class RetryClickListener implements android.view.View.OnClickListener {
    final LoginHandler handler;

    RetryClickListener(LoginHandler loginhandler) {
        handler = loginhandler;
    }

    public void onClick(View view) {
        handler.activity.dialog.dismiss();
        handler.activity.openForgetPwd();
    }
}
