/*
 * Key listener for HomeUpdateHandler's forced-upgrade dialog: Back finishes HomeActivity and
 * returns true to consume the key, so Back cannot simply close the dialog and leave the screen
 * open.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyFinishListener implements DialogInterface.OnKeyListener {

    final HomeUpdateHandler handler;

    BackKeyFinishListener(HomeUpdateHandler handler) {
        this.handler = handler;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handler.activity.finish();
            return true;
        }
        return false;
    }
}
