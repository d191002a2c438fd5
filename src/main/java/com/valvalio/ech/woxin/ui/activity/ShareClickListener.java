/*
 * On click, starts the activity's share flow through openShare and then closes the share popup
 * menu.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.view.View;

class ShareClickListener implements View.OnClickListener {
	final WebViewAcitivty activity;
	ShareClickListener(WebViewAcitivty activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.openShare();
		activity.sharePopup.dismiss();
	}
}
