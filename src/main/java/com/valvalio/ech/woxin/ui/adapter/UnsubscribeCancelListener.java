/*
 * Cancel button of the unsubscribe confirm dialog: it only dismisses the dialog, so no unsubscribe
 * request is sent.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.view.View;

import com.valvalio.ech.woxin.utils.ConfirmDialog;

class UnsubscribeCancelListener implements View.OnClickListener {

    final ConfirmDialog dialog;
    final UnsubscribeClickListener parentListener;

    UnsubscribeCancelListener(UnsubscribeClickListener parentListener,
                              ConfirmDialog dialog) {
        this.parentListener = parentListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
