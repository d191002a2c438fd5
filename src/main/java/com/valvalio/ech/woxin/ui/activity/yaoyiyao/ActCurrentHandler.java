/*
 * Routes query replies for ActCurrentActivity. 484352 opens the shake screen with the reply map,
 * 484353 shows the error panel, and 88888 or 99999 show a network-failure toast and clear the
 * typed code. Other codes and null messages are dropped.
 */
package com.valvalio.ech.woxin.ui.activity.yaoyiyao;

import android.os.Handler;
import android.os.Message;

class ActCurrentHandler extends Handler {
    final ActCurrentActivity activity;

    ActCurrentHandler(ActCurrentActivity paramBidActivity) {
        activity = paramBidActivity;
    }

    @Override
    public void dispatchMessage(Message paramMessage) {
        if (paramMessage != null)
            switch (paramMessage.what) {
                case 484352: activity.openShakeActivity(paramMessage.obj);
                    break;
                case 484353: activity.showActivityError(paramMessage.obj);
                    break;
                case 88888:
                case 99999:
                    activity.showToast("网络请求失败，请重试！");
                    activity.passwordView.clearPassword();
                    break;
            }
    }
}
