/*
 * Main-thread handler that turns real-name result codes into toasts or the next step: two codes
 * show error tips from string resources, 10017 moves on to submitRealName, and 10018 shows the
 * message attached as a String, otherwise a fixed verification-failed text.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.valvalio.ech.woxin.R;

class RealNameHandler extends Handler{

    final RealNameTransActivity activity;

    RealNameHandler(RealNameTransActivity activity) {

        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        int what = msg.what;
        Object obj = msg.obj;

        if (what == 99999) {
            String tip = activity.getResources().getString(R.string.toast_error_005);
            activity.showToast(tip);
        } else if (what == 88888) {
            String tip = activity.getResources().getString(R.string.str_com_netfail);
            activity.showToast(tip);
        } else if (what == 10017) {

            activity.submitRealName();

        } else if (what == 10018) {

            // A null or non-String obj falls back to the default tip.
            if (obj != null && obj instanceof String) {
                String s = (String) obj;
                activity.showToast(s);
            } else {
                activity.showToast("验证失败,请检查验证码是否正确!");
            }

        } else if (what == 17) {
            String code = (String) obj;
            if (!TextUtils.isEmpty(code)) {
            }
        }

    }
}
