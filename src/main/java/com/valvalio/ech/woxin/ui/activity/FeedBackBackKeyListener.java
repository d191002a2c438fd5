/*
 * Dialog key listener that returns true for the back key, consuming it so the dialog stays open;
 * every other key returns false and is handled normally.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 屏蔽返回键
 */
class FeedBackBackKeyListener implements DialogInterface.OnKeyListener {
	
	final FeedBackResultHandler handler;

	FeedBackBackKeyListener(FeedBackResultHandler handler) {
		this.handler = handler;
	}

	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return keyCode == KeyEvent.KEYCODE_BACK;
	}

}
