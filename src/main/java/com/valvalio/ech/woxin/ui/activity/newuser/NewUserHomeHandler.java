package com.valvalio.ech.woxin.ui.activity.newuser;

import android.os.Handler;
import android.os.Message;

/**
 * Only code 1172 is handled: it opens the result screen. This handler is passed to requestDraw.
 */
class NewUserHomeHandler extends Handler {
	final NewUserHomeFragment fragment;

	NewUserHomeHandler(NewUserHomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1172:
			// a reply that comes after the user left the screen opens nothing
			if (fragment.getActivity() != null) {
				fragment.openResult();
			}
			break;
		}
	}
}
