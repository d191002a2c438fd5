/*
 * On Back, dismisses HomeActivity's download dialog before finishing the activity and returns true
 * to consume the key; other keys return false and keep their default handling.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class CleanExitKeyListener implements DialogInterface.OnKeyListener {

    final HomeActivity activity;

    CleanExitKeyListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            activity.dismissDownloadDialog();
            activity.finish();
            return true;
        }
        return false;
    }
}
