/*
 * Confirm-button listener for the settings dialog: it runs the activity's confirmAction and then
 * dismisses the dialog.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.view.View;

import com.valvalio.ech.woxin.utils.ConfirmDialog;

class SettingSysConfigConfirmListener implements View.OnClickListener
{
    final SettingSysConfigActivity activity;
    final ConfirmDialog dialog;

    SettingSysConfigConfirmListener(SettingSysConfigActivity activity, ConfirmDialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        // 修改设置开关状态
        activity.confirmAction();
        // Dismissed only after confirmAction returns, so the dialog stays up while the action is
        // started.
        dialog.dismiss();
    }

}
