/*
 * On click, reloads the current web view page and closes the share popup menu.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
	final WebViewAcitivty activity;
	ReloadClickListener( WebViewAcitivty activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.webView.reload();
		activity.sharePopup.dismiss();
	}
}
