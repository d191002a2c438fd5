/*
 * Cancel-button listener for a confirm dialog on the settings screen; it only dismisses the dialog
 * and leaves every switch state unchanged.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.view.View;

import com.valvalio.ech.woxin.utils.ConfirmDialog;

class SettingSysConfigCancelListener implements View.OnClickListener
{

    final SettingSysConfigActivity activity;

    final ConfirmDialog dialog;

    SettingSysConfigCancelListener(SettingSysConfigActivity activity, ConfirmDialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        dialog.dismiss();
    }

}
