/*
 * Handles the old-password check for PwdModiAcitvity. Codes 99999 and 88888 show resource error
 * strings, code 2 shows the server text or a fixed wrong-old-password message, and code 1 moves to
 * the second step. On code 1, the old and new passwords held by the activity are UTF-8 encoded,
 * encrypted with CipherUtils under a fixed key string and Base64-encoded, and both results go to
 * openSecActivity.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.utils.Base64Codec;
import com.valvalio.ech.woxin.utils.CipherUtils;
import com.valvalio.ech.woxin.utils.LogUtils2;

import java.io.UnsupportedEncodingException;

class PwdModiHandler extends Handler {
    final PwdModiAcitvity activity;

    PwdModiHandler(PwdModiAcitvity pwdmodiacitvity) {
        super();
        activity = pwdmodiacitvity;
    }

    public void handleMessage(Message message) {
        super.handleMessage(message);
        int i = message.what;
        Object obj = message.obj;

        if(i == 99999){
            activity.showToast(activity.getResources().getString(R.string.str_com_httpfail));
        }else if(i == 88888){
            activity.showToast(activity.getResources().getString(R.string.str_com_netfail));
        }else if(i == 1){
            // If either password is empty nothing happens, so the second step opens only with both
            // values.
            if(TextUtils.isEmpty(activity.oldPwd) || TextUtils.isEmpty(activity.newPwd))
            {
                return;
            }
            try
            {
                PwdModiAcitvity pwdmodiacitvity = activity;
                // Same encrypt-then-Base64 chain as the new password below, so both arrive in one
                // format.
                String s = Base64Codec.encode(CipherUtils.encrypt("YOUR_KEY", pwdmodiacitvity.oldPwd.getBytes("UTF-8")));
                PwdModiAcitvity pwdmodiacitvity_1 = activity;
                String s1 = Base64Codec.encode(CipherUtils.encrypt("YOUR_KEY", pwdmodiacitvity_1.newPwd.getBytes("UTF-8")));
                PwdModiAcitvity pwdmodiacitvity_2 = activity;
                pwdmodiacitvity_2.openSecActivity(s, s1);
            }
            catch(UnsupportedEncodingException unsupportedencodingexception1)
            {
                // Only the UTF-8 encoding can throw here; the error is logged and the second step
                // is not opened.
                LogUtils2.debug(PwdModiAcitvity.TAG, unsupportedencodingexception1.getLocalizedMessage());
            }
        }else if(i == 2){
            if(obj != null && (obj instanceof String)){
                String s2 = (String)obj;
                activity.showToast(s2);
            }else{
                activity.showToast("旧密码错误,请重新输入.");
            }
        }
    }
}
