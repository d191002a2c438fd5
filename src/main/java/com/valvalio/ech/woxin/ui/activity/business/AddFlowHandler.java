/*
 * Turns result codes posted as Messages into feedback on AddFlowBusActivity: each message first
 * closes the activity's dialog, then its what value selects a toast, a success screen or an error
 * state. A code that no branch lists leaves only the closed dialog.
 */
package com.valvalio.ech.woxin.ui.activity.business;

import android.os.Handler;
import android.os.Message;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.ui.widget.LoadingState;
import com.valvalio.ech.woxin.utils.DialogUtils;

class AddFlowHandler extends Handler {

    final AddFlowBusActivity activity;

    AddFlowHandler(AddFlowBusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        DialogUtils.dismissDialog(activity.dialog);
        int what = msg.what;
        if (what == 99999) {
            MainApplication.getInstance().showLongToast(activity.getString(R.string.network_unavilable));
            // Only this branch also sets loadingLayout8 to ERROR; the 88888 branch shows a toast
            // but leaves the layout state as it was.
            activity.loadingLayout8.setLoadingState(LoadingState.ERROR);
        } else if (what == 88888) {
            MainApplication.getInstance().showLongToast(activity.getString(R.string.normal_error));
        } else if (what == 1) {
            MainApplication.getInstance().showLongToast(msg.obj != null ? msg.obj.toString() : "");
        } else if (what == 2236962) {
            activity.showCancelSuccess();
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
