/*
 * Turns result codes posted as Messages into feedback on SimpleOneBusinessActivity: every message
 * first closes the activity's dialog, then its what value picks a toast or a success step. Its
 * branches match those of AddFlowHandler, except that 99999 sets no loading state and 2236962
 * calls showUnsubscribeSuccess.
 */
package com.valvalio.ech.woxin.ui.activity.business;

import android.os.Handler;
import android.os.Message;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.utils.DialogUtils;

class OneBusinessHandler extends Handler {

    final SimpleOneBusinessActivity activity;

    OneBusinessHandler(SimpleOneBusinessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        DialogUtils.dismissDialog(activity.dialog);
        int what = msg.what;
        if (what == 99999) {
            MainApplication.getInstance().showLongToast(activity.getString(R.string.network_unavilable));
        } else if (what == 88888) {
            MainApplication.getInstance().showLongToast(activity.getString(R.string.normal_error));
        } else if (what == 1) {
            MainApplication.getInstance().showLongToast(msg.obj != null ? msg.obj.toString() : "");
        } else if (what == 2236962) {
            activity.showUnsubscribeSuccess();
        } else if (what == 1118481) {
            // obj is cast to String here, so it must be a String or null; null appends nothing to
            // the fixed prefix.
            MainApplication.getInstance().showLongToast("退订失败！" + (msg.obj != null
                    ? (String) msg.obj : ""));
        } else if (what == 559240) {
            activity.showHandleSuccess();
        } else if (what == 279620) {
            MainApplication.getInstance().showLongToast("办理失败！" + (msg.obj != null
                    ? (String) msg.obj : ""));
        }
    }
}
