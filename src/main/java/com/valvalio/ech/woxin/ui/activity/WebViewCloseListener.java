/*
 * On click, closes the share popup menu and then finishes the web view activity.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.view.View;

class WebViewCloseListener implements View.OnClickListener{
	final WebViewAcitivty activity;
	
	WebViewCloseListener(WebViewAcitivty activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.sharePopup.dismiss();
		activity.finish();
	}
}
