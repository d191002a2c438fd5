/*
 * Hands banner data to the score fragment. A message with what 2 passes its obj to showBanner, and
 * null messages or other codes are dropped.
 */
package com.valvalio.ech.woxin.ui.fragments;

import android.os.Handler;
import android.os.Message;

class ScoreResultHandler extends Handler {
    ScoreResultHandler(ScoreFragment fragment) {
        this.fragment = fragment;
    }

    final ScoreFragment fragment;

    @Override
    public void dispatchMessage(Message msg) {
        if (msg != null) {
            switch (msg.what) {
            case 2:
                fragment.showBanner(msg.obj);
                break;
            default:
                break;
            }
        }
    }
}
