/*
 * Dialog key listener for the reset success dialog: it returns true for the back key, consuming it
 * so the dialog stays open, and false for every other key.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * [忘记密码]屏蔽返回键
 */
class ForgetPwdBackKeyListener implements DialogInterface.OnKeyListener {
	
	final ForgetPwdResultHandler handler;

	ForgetPwdBackKeyListener(ForgetPwdResultHandler handler) {
		this.handler = handler;
	}

	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return keyCode == KeyEvent.KEYCODE_BACK;
	}

}
