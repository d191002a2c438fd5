/*
 * Routes messages for the score screen. What codes 1, 88888 and 99999 end the refresh, clear the
 * score label and text and hide the text, while 2 passes msg.obj to showIntegral. Null messages
 * and all other codes are ignored.
 */
package com.valvalio.ech.woxin.ui.fragments;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ScoreMessageHandler extends Handler {

    ScoreMessageHandler(ScoreFragment fragment) {
        this.fragment = fragment;
    }

    final ScoreFragment fragment;

    @Override
    public void dispatchMessage(Message msg) {
        if (msg != null) {
            switch (msg.what) {
            case 1:
            case 88888:
            case 99999: {
                // The refresh is stamped with the fragment's last update time, not the current
                // time.
                fragment.loadingHelper.onRefreshComplete(
                    2,
                    fragment.getLastUpdateTime());

                fragment.scoreLabel.setText("");
                fragment.scoreText.setVisibility(View.GONE);
                fragment.scoreText.setText("");
            }
                break;
            case 2:
                fragment.showIntegral(msg.obj);
                break;
            default:
                break;
            }
        }
    }
}
