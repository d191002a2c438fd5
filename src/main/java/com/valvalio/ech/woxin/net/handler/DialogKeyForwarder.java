/*
 * Passes key events from the loading dialog to the owner's keyListener, reading it anew at each
 * event. With no listener it returns false, so the key is not consumed.
 */
package com.valvalio.ech.woxin.net.handler;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DialogKeyForwarder implements DialogInterface.OnKeyListener {
	
	final BaseHttpResponseHandler owner;
	
	DialogKeyForwarder(BaseHttpResponseHandler owner) {
		this.owner = owner;
	}
	
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (owner.keyListener != null) {
			return owner.keyListener.onKey(dialog, keyCode, event);
		} else {
			return false;
		}
	}

}
