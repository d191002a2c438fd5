/*
 * Sets AppConfig.verboseLogging, sends HomeActivity to the launcher through goToLauncher, then
 * dismisses exitDialog; the flag is set before navigating.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.view.View;

import com.valvalio.ech.woxin.config.AppConfig;

class ResetAndDismissListener implements View.OnClickListener {

    final HomeActivity activity;

    ResetAndDismissListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppConfig.verboseLogging = true;
        activity.goToLauncher();
        activity.exitDialog.dismiss();
    }
}
