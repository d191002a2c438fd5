package com.valvalio.ech.woxin.ui.activity.alipay.util;

import android.app.AlertDialog;
import android.content.Context;

/**
 * A plain alert with a title, a message, an icon and one confirm button.
 */
public class AlertDialogHelper {

	public static void showAlert(Context context, String title, String message, int icon) {
		new AlertDialog.Builder(context).setIcon(icon).setTitle(title).setMessage(message)
				.setPositiveButton("确定", null).show();
	}
}
