/*
 * Handler for the score screen's banner result; it overrides dispatchMessage, so what 2 goes
 * straight to handleBannerResult and every other message, null included, is dropped.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.os.Handler;
import android.os.Message;

class ScoreDispatchHandler extends Handler {

    final ScoreActivity activity;

    ScoreDispatchHandler(ScoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void dispatchMessage(Message msg) {
        if (msg != null) {
            switch (msg.what) {
                case 2:
                    activity.handleBannerResult(msg.obj);
                    break;
                default:
                    break;
            }

        }
    }
}
