/*
 * Dialog key listener that swallows the back key, so a dialog using it cannot be closed with back,
 * while every other key is passed on by returning false.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {

	final PwdModiSecHandler host;

	BackKeyListener(PwdModiSecHandler h) {
		this.host = h;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return false;
	}

}
