package com.valvalio.ech.woxin.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;

/**
 * Shows message dialogs (from a ConfirmDialog), loading dialogs and layout dialogs, and closes
 * them. The int passed to the loading forms is a string resource (the text shown) or a style
 * resource (the window theme).
 */
public class DialogUtils {

	private static Dialog newDialog(Context context, int theme) {
		Dialog dialog = theme != 0 ? new Dialog(context, theme) : new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		return dialog;
	}

	private static boolean canShow(Context context) {
		return !(context instanceof Activity) || !((Activity) context).isFinishing();
	}

	private static Dialog show(Context context, Dialog dialog) {
		if (canShow(context)) {
			dialog.show();
		}
		return dialog;
	}

	/** A dialog with the given layout, not shown yet. */
	public static Dialog createDialog(Context context, int layoutId) {
		Dialog dialog = newDialog(context, 0);
		dialog.setContentView(layoutId);
		return dialog;
	}

	/** A message dialog built from confirmDialog, not shown yet. */
	public static Dialog createConfirmDialog(Context context, final ConfirmDialog confirmDialog) {
		final Dialog dialog = newDialog(context, 0);
		dialog.setContentView(R.layout.core_dialog_confirm);
		TextView titleView = (TextView) dialog.findViewById(R.id.core_dialog_title);
		TextView messageView = (TextView) dialog.findViewById(R.id.core_dialog_message);
		Button confirm = (Button) dialog.findViewById(R.id.core_dialog_confirm);
		Button cancel = (Button) dialog.findViewById(R.id.core_dialog_cancel);

		String title = confirmDialog.getTitle();
		titleView.setText(TextUtils.isEmpty(title) ? context.getString(R.string.core_dialog_title) : title);
		messageView.setText(confirmDialog.getMessage());
		String confirmText = confirmDialog.getConfirmText();
		confirm.setText(confirmText != null ? confirmText : context.getString(R.string.core_dialog_ok));
		// Without a listener a button only closes the dialog.
		confirm.setOnClickListener(confirmDialog.getConfirmListener() != null ? confirmDialog.getConfirmListener()
				: new View.OnClickListener() {
					public void onClick(View v) {
						confirmDialog.dismiss();
					}
				});
		if (confirmDialog.hasCancelButton()) {
			String cancelText = confirmDialog.getCancelText();
			cancel.setText(cancelText != null ? cancelText : context.getString(R.string.core_dialog_cancel));
			cancel.setOnClickListener(confirmDialog.getCancelListener() != null ? confirmDialog.getCancelListener()
					: new View.OnClickListener() {
						public void onClick(View v) {
							confirmDialog.dismiss();
						}
					});
		} else {
			cancel.setVisibility(View.GONE);
		}
		if (confirmDialog.getKeyListener() != null) {
			dialog.setOnKeyListener(confirmDialog.getKeyListener());
		}
		dialog.setCanceledOnTouchOutside(false);
		confirmDialog.setDialog(dialog);
		return dialog;
	}

	/** Shows the message dialog of confirmDialog: one button, or two when it has a cancel button. */
	public static Dialog showDialog(Context context, ConfirmDialog confirmDialog) {
		return show(context, createConfirmDialog(context, confirmDialog));
	}

	public static Dialog showTwoButtonDialog(Context context, ConfirmDialog confirmDialog) {
		if (!confirmDialog.hasCancelButton()) {
			confirmDialog.setNegativeText(context.getString(R.string.core_dialog_cancel));
		}
		return showDialog(context, confirmDialog);
	}

	/** A loading dialog with the default text, not shown yet. */
	public static Dialog createLoadingDialog(Context context) {
		return createLoadingDialog(context, 0);
	}

	private static Dialog createLoadingDialog(Context context, int resId) {
		int theme = 0;
		String text = context.getString(R.string.core_loading);
		if (resId != 0) {
			try {
				Resources res = context.getResources();
				String type = res.getResourceTypeName(resId);
				if ("string".equals(type)) {
					text = res.getString(resId);
				} else if ("style".equals(type)) {
					theme = resId;
				}
			} catch (Resources.NotFoundException e) {
				// an unknown id keeps the default text and theme
			}
		}
		Dialog dialog = newDialog(context, theme);
		dialog.setContentView(R.layout.core_dialog_loading);
		((TextView) dialog.findViewById(R.id.core_dialog_loading_text)).setText(text);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	public static Dialog showLoadingDialog(Context context) {
		return show(context, createLoadingDialog(context, 0));
	}

	public static Dialog showLoadingDialog(Context context, int resId) {
		return show(context, createLoadingDialog(context, resId));
	}

	/** Closes the dialog if it is showing; null is allowed. */
	public static void dismissDialog(Dialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			try {
				dialog.dismiss();
			} catch (IllegalArgumentException e) {
				// the window was already detached
			}
		}
	}

	public static void dismiss(Dialog dialog) {
		dismissDialog(dialog);
	}
}
