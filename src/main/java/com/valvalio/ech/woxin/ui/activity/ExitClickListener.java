/*
 * Cancel button of the forced-upgrade dialog from HomeUpdateHandler: dismisses the dialog first,
 * then finishes HomeActivity, so declining the upgrade closes the screen.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.view.View;

import com.valvalio.ech.woxin.utils.ConfirmDialog;

class ExitClickListener implements View.OnClickListener {

    final HomeUpdateHandler handler;
    final ConfirmDialog cd;

    ExitClickListener(HomeUpdateHandler handler, ConfirmDialog cd) {
        this.handler = handler;
        this.cd = cd;
    }

    @Override
    public void onClick(View v) {
        cd.dismiss();
        handler.activity.finish();
    }
}
