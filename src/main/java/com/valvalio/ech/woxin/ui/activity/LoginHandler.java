/*
 * Handles login results for LoginActivity on the handler's thread, dispatching on message.what.
 * Every message first brings back the login button and hides the progress layout. Codes 99999,
 * 88888, 5557 and 279 show failure messages. Code 11115 ends a password login and code 1117 ends
 * an SMS-code login, each with a UserInfo. Code 17 fills the password box. Both success paths
 * record the login time and phone, clear the request cache when the number changed, publish the
 * user in MainApplication.userInfo and call finishWithResult. Code 5557 can open a confirm dialog
 * whose listeners read the activity's dialog field.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.db.dao.localdb.DaoManager;
import com.valvalio.ech.woxin.model.UserInfo;
import com.valvalio.ech.woxin.utils.ConfirmDialog;
import com.valvalio.ech.woxin.utils.DialogUtils;
import com.valvalio.ech.woxin.utils.FileCache;

class LoginHandler extends Handler {
    final LoginActivity activity;

    LoginHandler(LoginActivity loginactivity) {
        super();
        this.activity = loginactivity;
    }

    public void handleMessage(Message message) {
        int i;
        Object obj;
        super.handleMessage(message);
        i = message.what;
        obj = message.obj;
        // Runs before the dispatch, so every outcome, unknown codes included, leaves the screen
        // out of its loading state.
        this.activity.loginButton.setVisibility(View.VISIBLE);
        this.activity.loadingLayout3.setVisibility(View.GONE);

        if(i == 99999){
            this.activity.showToast(this.activity.getResources().getString(R.string.str_com_httpfail));
        }else if(i == 88888){
            this.activity.showToast(this.activity.getResources().getString(R.string.str_com_netfail));
        }else if(i == 11115){
            if(obj != null && (obj instanceof UserInfo)){
                UserInfo userinfo = (UserInfo)obj;
                // Session and credential storage run only when both the encrypted password and the
                // phone are set, but the user is still passed to finishWithResult below even when
                // they are empty.
                if(!TextUtils.isEmpty(this.activity.secretPwd) && !TextUtils.isEmpty(this.activity.phone)){
                    LoginActivity loginActivity = this.activity;
                    loginActivity.accountHelper.setLoginTime(System.currentTimeMillis());
                    String lastMobile = this.activity.sessionManager.getLoginMobile();
                    // When a previous mobile is recorded and differs from this one, all cached
                    // requests are deleted. An empty previous mobile keeps the cache.
                    if (!TextUtils.isEmpty(lastMobile) && !this.activity.phone.equals(lastMobile)) {
                        DaoManager.getInstance().getReqCacheDao().deleteAll();
                    }
                    this.activity.saveRecentPhone(this.activity.phone);
                    loginActivity = this.activity;
                    // Must follow the comparison above; storing the new number first would make
                    // lastMobile equal phone, and the cache would never be cleared.
                    loginActivity.sessionManager.setLoginMobile(this.activity.phone);
                    this.activity.startFlowServiceIfNeeded(this.activity.phone);

                    // This path sets login state 1 and keeps the encrypted password, while the
                    // 1117 path sets state 0 and an empty secretPwd.
                    userinfo.setClientLoginState(1);
                    userinfo.setMobile(this.activity.phone);
                    userinfo.setSecretPwd(this.activity.secretPwd);
                    MainApplication.userInfo = userinfo;

                    // With rememberPwd set, the phone is stored under "loginMobile" and the
                    // password under "<phone>_secretPwd". With it unset, only a non-empty
                    // "loginMobile" entry is removed.
                    if(this.activity.rememberPwd){
                        FileCache.getDefault(this.activity).put("loginMobile", this.activity.phone);
                        FileCache.getDefault(this.activity).put(this.activity.phone + "_secretPwd", this.activity.secretPwd);
                    }else if(!TextUtils.isEmpty(FileCache.getDefault(this.activity).getAsString("loginMobile"))){
                        FileCache.getDefault(this.activity).remove("loginMobile");
                    }

                    // Checked on its own after the block above: with rememberPwd on and autoLogin
                    // off, this else branch removes the "<phone>_secretPwd" entry just written,
                    // leaving only "loginMobile".
                    if(this.activity.autoLogin){
                        FileCache.getDefault(this.activity).put("remLoginMobile", this.activity.phone);
                        FileCache.getDefault(this.activity).put(this.activity.phone + "_secretPwd", this.activity.secretPwd);
                    }else{
                        FileCache.getDefault(this.activity).remove("remLoginMobile");
                        FileCache.getDefault(this.activity).remove(this.activity.phone + "_secretPwd");
                    }
                }
                this.activity.finishWithResult(userinfo);
            }
        }else if(i == 5557){
            if(obj != null && (obj instanceof UserInfo)){
                UserInfo userinfo = (UserInfo)obj;
                // Error code -30004 opens a cancel/confirm dialog instead of a toast. It uses the
                // server message, or a fixed prompt to reset a too-simple service password when
                // that message is null. The return skips the generic toast.
                if(userinfo.getErrorCode() == -30004){
                    String msg = userinfo.getErrorMessage();
                    ConfirmDialog confirmdialog;
                    if(msg == null){
                        msg = "服务密码过于简单，请重置后登录！";
                    }
                    confirmdialog = new ConfirmDialog(msg, "取消", "确定", "提示");
                    confirmdialog.setConfirmListener(new RetryClickListener(this));
                    confirmdialog.setCancelListener(new CancelClickListener(this));
                    // Kept on the activity so RetryClickListener and CancelClickListener can
                    // dismiss it.
                    this.activity.dialog = DialogUtils.showDialog(this.activity, confirmdialog);
                    return;
                }
                String msg = userinfo.getErrorMessage();
                // Any other non-empty server message is shown as is. A null payload, a
                // non-UserInfo payload or an empty message falls through to the fixed
                // service-password failure toast.
                if(msg != null && !"".equals(msg)){
                    this.activity.showToast(msg);
                    return;
                }
            }
            this.activity.showToast("服务密码登录失败，请检查后重试！");
        }else if(i == 1117){
            // Unlike 11115, a non-UserInfo payload or an empty phone here ends with nothing done,
            // not even finishWithResult.
            if(obj != null && (obj instanceof UserInfo)){
                UserInfo userinfo = (UserInfo)obj;
                if(!TextUtils.isEmpty(this.activity.phone)){
                    LoginActivity loginActivity = this.activity;
                    loginActivity.accountHelper.setLoginTime(System.currentTimeMillis());
                    String lastMobile = this.activity.sessionManager.getLoginMobile();
                    if (!TextUtils.isEmpty(lastMobile) && !this.activity.phone.equals(lastMobile)) {
                        DaoManager.getInstance().getReqCacheDao().deleteAll();
                    }
                    this.activity.saveRecentPhone(this.activity.phone);
                    loginActivity = this.activity;
                    loginActivity.sessionManager.setLoginMobile(this.activity.phone);
                    this.activity.startFlowServiceIfNeeded(this.activity.phone);
                    this.activity.saveRecentPhone(this.activity.phone);

                    userinfo.setMobile(this.activity.phone);
                    // State 0 and an empty secretPwd keep no password for this user, and a
                    // remembered "loginMobile" entry is dropped.
                    userinfo.setClientLoginState(0);
                    userinfo.setSecretPwd("");
                    MainApplication.userInfo = userinfo;

                    if(!TextUtils.isEmpty(FileCache.getDefault(this.activity).getAsString("loginMobile"))){
                        FileCache.getDefault(this.activity).remove("loginMobile");
                    }

                    this.activity.finishWithResult(userinfo);
                }
            }
        }else if(i == 279){
            // A String payload is shown as is, even when empty; anything else shows the fixed
            // SMS-login failure text.
            if(obj != null && (obj instanceof String)){
                this.activity.showToast((String)obj);
            }else{
                this.activity.showToast("短信验证码登录失败，请检查后重试！");
            }
        }else if(i == 17){
            // Puts the text in the password box, focuses it and places the cursor after the last
            // character. A null, non-String or empty payload is ignored.
            if(obj != null && (obj instanceof String)){
                String s = (String)obj;
                if(!TextUtils.isEmpty(s)){
                    this.activity.pwdEdit.setText(s);
                    this.activity.pwdEdit.requestFocus();
                    this.activity.pwdEdit.setSelection(s.length());
                }
            }
        }
    }
}
