package com.valvalio.ech.woxin.utils;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * The content of a message dialog: title, message, the texts of its confirm and cancel buttons
 * and their click listeners. DialogUtils shows it in a window; the listeners usually close it
 * again through dismiss().
 */
public class ConfirmDialog {
	private String message;
	private String title;
	private String confirmText;
	private String cancelText;
	private View.OnClickListener confirmListener;
	private View.OnClickListener cancelListener;
	private DialogInterface.OnKeyListener keyListener;
	/** The window showing this content, set by DialogUtils. */
	private Dialog dialog;

	public ConfirmDialog() {
	}

	/** A message with one confirm button. */
	public ConfirmDialog(String message) {
		this.message = message;
	}

	/** A message with one button of the given text. */
	public ConfirmDialog(String message, String confirmText) {
		this.message = message;
		this.confirmText = confirmText;
	}

	public ConfirmDialog(String message, String title, String confirmText) {
		this.message = message;
		this.title = title;
		this.confirmText = confirmText;
	}

	/** Two buttons: the cancel one first, the confirm one second. */
	public ConfirmDialog(String message, String cancelText, String confirmText, String title) {
		this.message = message;
		this.cancelText = cancelText;
		this.confirmText = confirmText;
		this.title = title;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getConfirmText() {
		return confirmText;
	}

	public void setPositiveText(String text) {
		this.confirmText = text;
	}

	public String getCancelText() {
		return cancelText;
	}

	public void setNegativeText(String text) {
		this.cancelText = text;
	}

	public View.OnClickListener getConfirmListener() {
		return confirmListener;
	}

	public View.OnClickListener getCancelListener() {
		return cancelListener;
	}

	public DialogInterface.OnKeyListener getKeyListener() {
		return keyListener;
	}

	/** Listener of the confirm (second) button. */
	public void setConfirmListener(View.OnClickListener listener) {
		this.confirmListener = listener;
	}

	/** Listener of the cancel (first) button. */
	public void setCancelListener(View.OnClickListener listener) {
		this.cancelListener = listener;
	}

	/** Key events of the window, e.g. the back key. */
	public void setOnKeyListener(DialogInterface.OnKeyListener listener) {
		this.keyListener = listener;
	}

	/** Whether the dialog has a cancel button besides the confirm one. */
	public boolean hasCancelButton() {
		return cancelText != null || cancelListener != null;
	}

	void setDialog(Dialog dialog) {
		this.dialog = dialog;
	}

	public Dialog getDialog() {
		return dialog;
	}

	/** Closes the window showing this content, if any. */
	public void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
