/*
 * Handler for the score query on the score screen, overriding dispatchMessage so messages are
 * handled here directly; what 2 passes the result to handleIntegralResult.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ScoreHandler extends Handler {

    final ScoreActivity activity;

    ScoreHandler(ScoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void dispatchMessage(Message msg) {
        if (msg != null) {
            switch (msg.what) {
                // Case 1 has no body and falls into the shared failure branch with the two error
                // codes below.
                case 1:

                case 88888:
                case 99999:

                    // The pull refresh is ended first, then the label shows the retry text and the
                    // value is cleared and hidden.
                    activity.refreshHelper.onRefreshComplete(2, activity.getLastUpdateTime());

                    activity.integralLabel.setText("查询积分失败,请重新下拉刷新!");
                    activity.integralValue.setVisibility(View.GONE);
                    activity.integralValue.setText("");

                    break;
                case 2:
                    activity.handleIntegralResult(msg.obj);
                    break;
                default:
                    break;
            }

        }
    }
}
