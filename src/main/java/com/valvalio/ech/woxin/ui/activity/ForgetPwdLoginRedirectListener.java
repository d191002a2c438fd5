/*
 * Confirm button of the password reset success dialog: it dismisses the dialog, opens
 * LoginActivity, applies the push_up_in/hold transition and finishes the reset screen. Because the
 * screen is finished, going back from login does not return to it.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.view.View;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.utils.ConfirmDialog;

/**
 * [忘记密码] 重置成功提示信息
 */
class ForgetPwdLoginRedirectListener implements View.OnClickListener {

	final ForgetPwdResultHandler handler;
	final ConfirmDialog dialog;

	ForgetPwdLoginRedirectListener(ForgetPwdResultHandler handler, ConfirmDialog dialog) {
		this.handler = handler;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		dialog.dismiss();
		handler.activity.openActivity(handler.activity, LoginActivity.class);
		handler.activity.overridePendingTransition(R.anim.push_up_in, R.anim.hold);
		handler.activity.finish();
	}

}
