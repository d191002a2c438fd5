/*
 * Handles the final password-reset result for PwdModiSecActivity. Every message first shows the
 * submit button again and hides the progress layout. Codes 99999 and 88888 then show resource
 * strings, and code 2 shows the server text or a fixed failure message. Code 17 puts a non-empty
 * String into codeInput, focuses it and places the cursor at the end. Code 1 shows a confirm
 * dialog asking the user to log in with the new password, handled by DismissFinishListener and
 * BackKeyListener.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.utils.ConfirmDialog;
import com.valvalio.ech.woxin.utils.DialogUtils;

class PwdModiSecHandler extends Handler {
    final PwdModiSecActivity activity;

    PwdModiSecHandler(PwdModiSecActivity pwdmodisecactivity) {
        super();
        activity = pwdmodisecactivity;
    }

    public void handleMessage(Message message) {
        super.handleMessage(message);
        int i = message.what;
        Object obj = message.obj;
        activity.submitButton.setVisibility(View.VISIBLE);
        activity.progressLayout.setVisibility(View.GONE);
        if (i == 99999) {
            activity.showToast(activity.getResources().getString(R.string.str_com_httpfail));
        } else if (i == 88888) {
            activity.showToast(activity.getResources().getString(R.string.str_com_netfail));
        } else if (i == 1) {
            ConfirmDialog confirmdialog = new ConfirmDialog("密码修改成功,请使用新的密码登录!");
            confirmdialog.setConfirmListener(new DismissFinishListener(this,
                    confirmdialog));
            confirmdialog.setOnKeyListener(new BackKeyListener(this));
            DialogUtils.showDialog(activity, confirmdialog);
        } else if (i == 2) {
            if (obj != null && (obj instanceof String)) {
                String s = (String) obj;
                activity.showToast(s);
            } else {
                activity.showToast("密码重置失败，请重试！");
            }
        } else if (i == 17 && obj != null && (obj instanceof String)) {
            String s = (String) obj;
            if (!TextUtils.isEmpty(s)) {
                activity.codeInput.setText(s);
                activity.codeInput.requestFocus();
                activity.codeInput.setSelection(s.length());
            }
        }
    }
}
