/*
 * Handler for the SMS code check screen. Every message first re-shows the submit button; then two
 * failure codes show string-resource tips, 10017 returns result 10113 and closes, 10018 toasts the
 * attached text or a default, and 17 fills in a received code.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.valvalio.ech.woxin.R;

class SmsCodeHandler extends Handler {
    final SMSChkCodeActivity activity;

    SmsCodeHandler(SMSChkCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.showSubmitButton(true);
        int what = msg.what;
        Object obj = msg.obj;

        if (what == 99999) {
            String tip = activity.getResources().getString(R.string.toast_error_005);
            activity.showToast(tip);
        } else if (what == 88888) {
            String tip = activity.getResources().getString(R.string.str_com_netfail);
            activity.showToast(tip);
        } else if (what == 10017) {
        	 activity.setResult(10113);
        	 activity.finish();
        } else if (what == 10018) {

            if (obj != null && obj instanceof String) {
                String s = (String) obj;
                activity.showToast(s);
            } else {
                activity.showToast("验证失败,请检查验证码是否正确!");
            }

        } else if (what == 17) {
            String code = (String) obj;
            // A null or empty code leaves the input untouched.
            if (!TextUtils.isEmpty(code)) {
                activity.codeInput.setText(code);
                activity.codeInput.requestFocus();
                // Puts the cursor after the code, e.g. a 6-character code gives selection 6.
                activity.codeInput.setSelection(code.length());
            }
        }

    }

}
