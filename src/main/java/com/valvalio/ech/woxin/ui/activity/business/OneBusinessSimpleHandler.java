/*
 * Handles result codes for SimpleOneBusinessActivity: after the dialog is closed, error codes give
 * toasts, and code 2 shows the content view and passes obj to showResult. Any other code does
 * nothing beyond closing the dialog.
 */
package com.valvalio.ech.woxin.ui.activity.business;

import android.os.Handler;
import android.os.Message;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.utils.DialogUtils;

class OneBusinessSimpleHandler extends Handler {

    final SimpleOneBusinessActivity activity;

    OneBusinessSimpleHandler(SimpleOneBusinessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        DialogUtils.dismissDialog(activity.dialog);
        int what = msg.what;
        // Codes 99999 and 88888 only toast a string resource and change no view state.
        if (what == 99999) {
            MainApplication.getInstance().showLongToast(activity.getString(R.string.network_unavilable));
        } else if (what == 88888) {
            MainApplication.getInstance().showLongToast(activity.getString(R.string.normal_error));
        } else if (what == 1) {
            MainApplication.getInstance().showLongToast(msg.obj.toString());
        } else if (what == 2) {
            activity.showContent();
            activity.showResult(msg.obj);
        }
    }
}
