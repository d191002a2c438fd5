/*
 * Click listener for the upgrade dialog's confirm button. It calls downloadApk with the TripleInfo
 * the dialog was built for, which installs or downloads the APK, and then dismisses the dialog.
 */
package com.valvalio.ech.woxin.update;

import android.view.View;

import com.valvalio.ech.woxin.model.TripleInfo;
import com.valvalio.ech.woxin.utils.ConfirmDialog;

class UpgradeConfirmListener implements View.OnClickListener
{

    final UpgradeManager manager;

    final TripleInfo upgradeInfo;

    final ConfirmDialog dialog;

    UpgradeConfirmListener(UpgradeManager manager, TripleInfo upgradeInfo, ConfirmDialog dialog)
    {
        this.manager = manager;
        this.upgradeInfo = upgradeInfo;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        manager.downloadApk(upgradeInfo);
        dialog.dismiss();
    }
}
