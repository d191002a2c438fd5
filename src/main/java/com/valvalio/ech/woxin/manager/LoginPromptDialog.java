/*
 * Shows a one-button confirm dialog carrying the given text; its button dismisses the dialog
 * through DismissClickListener.
 */
package com.valvalio.ech.woxin.manager;

import android.app.Dialog;
import android.content.Context;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.utils.ConfirmDialog;
import com.valvalio.ech.woxin.utils.DialogUtils;

public class LoginPromptDialog {
	private Context context;
	/**
	 * Package-visible so DismissClickListener can dismiss it; it stays null until showDialog has
	 * run.
	 */
	Dialog dialog;

	public LoginPromptDialog(Context context) {
		this.context = context;
	}

	private void showDialog(String userName) {
		ConfirmDialog confirmDialog = new ConfirmDialog(userName, "确定");
		confirmDialog.setConfirmListener(new DismissClickListener(this));
		dialog = DialogUtils.showDialog(context, confirmDialog);
	}

	/** false表示是登录正常状态，不处理 */
	public boolean showIfNotLoggedIn(String userName) {
		boolean bReturn;
		if (MainApplication.getInstance().isLoggedIn()
				&& MainApplication.getInstance().getUserInfo().getClientLoginState() == 0) {
			showDialog(userName);
			bReturn = true;
		} else {
			bReturn = false;
		}
		return bReturn;
	}

}
