/*
 * Maps result codes from Messages to feedback on ChoosedMultiBusinessActivity, with toasts for
 * errors and failure and a success dialog for code 8. Unlike the other handlers here, it does not
 * close any dialog first.
 */
package com.valvalio.ech.woxin.ui.activity.business;

import android.os.Handler;
import android.os.Message;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;

class ChoosedMultiHandler extends Handler {

    final ChoosedMultiBusinessActivity activity;

    ChoosedMultiHandler(ChoosedMultiBusinessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        int what = msg.what;
        if (what == 99999) {
            activity.showToast(activity.getString(R.string.network_unavilable));
        } else if (what == 88888) {
            // A String obj is shown as it is; any other obj, null included, falls back to
            // normal_error.
            if (msg.obj instanceof String) {
                activity.showToast((String) msg.obj);
            } else {
                activity.showToast(activity.getString(R.string.normal_error));
            }
        } else if (what == 8) {
            activity.showSuccessDialog();
        } else if (what == 9) {
            MainApplication.getInstance().showLongToast("办理失败！" + (msg.obj != null
                    ? (String) msg.obj : ""));
        }
    }
}
