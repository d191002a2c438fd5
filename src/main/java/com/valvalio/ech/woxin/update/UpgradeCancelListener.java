/*
 * Click listener for the upgrade dialog's cancel button; it only dismisses the dialog, so no
 * download starts.
 */
package com.valvalio.ech.woxin.update;

import android.view.View;

import com.valvalio.ech.woxin.utils.ConfirmDialog;

class UpgradeCancelListener implements View.OnClickListener
{

    final UpgradeManager manager;

    final ConfirmDialog dialog;

    UpgradeCancelListener(UpgradeManager manager, ConfirmDialog dialog)
    {
        this.manager = manager;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        dialog.dismiss();
    }
}
