/*
 * Applies password-reset request results and the auto-read SMS code to the reset screen. Network
 * codes 99999 and 88888 toast resource strings. Code 10014 shows a success dialog that leads to
 * login and ignores back. Code 10015 toasts the server's String or a fallback text, and code 17
 * fills in the SMS code.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.utils.ConfirmDialog;
import com.valvalio.ech.woxin.utils.DialogUtils;

/**
 * [忘记密码] 返回状态
 */
class ForgetPwdResultHandler extends Handler {

	final ForgetPwdActivity activity;

	ForgetPwdResultHandler(ForgetPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		int resultCode = msg.what;
		Object data = msg.obj;
		// Every message, code 17 included, restores the submit button and hides the result layout
		// first.
		activity.submitButton.setVisibility(View.VISIBLE);
		activity.resultLayout.setVisibility(View.GONE);
		if (resultCode == 99999) {// 未检测到网络连接
			activity.showToast(activity.getResources().getString(R.string.no_connection));
		} else if (resultCode == 88888) {// 网络异常
			activity.showToast(activity.getResources().getString(R.string.wait_a_moment));
		} else if (resultCode == 10014) {
			ConfirmDialog vConfirmDialog = new ConfirmDialog("密码重置成功,请使用新的密码登录!");
			vConfirmDialog.setConfirmListener(new ForgetPwdLoginRedirectListener(this, vConfirmDialog));
			vConfirmDialog.setOnKeyListener(new ForgetPwdBackKeyListener(this));

			DialogUtils.showDialog(activity, vConfirmDialog);
		} else if (resultCode == 10015) {
			if (data != null && data instanceof String) {
				activity.showToast((String) data);
			} else {
				activity.showToast("密码重置失败,请检查后重试!");
			}
		} else if (resultCode == 17) {// 自动读取的短信验证码
			if (data != null && data instanceof String) {
				String message = (String) data;
				// An empty code is skipped, so whatever the user already typed is not wiped.
				if (!TextUtils.isEmpty(message)) {
					activity.smsCodeEditText.setText(message);
					activity.smsCodeEditText.requestFocus();
					// Focus goes to the field and the cursor moves to its end; a six-character
					// code, for example, puts the cursor at index 6.
					activity.smsCodeEditText.setSelection(message.length());
				}
			}
		}
	}

}
