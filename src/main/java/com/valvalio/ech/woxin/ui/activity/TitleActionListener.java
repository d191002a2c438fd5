/*
 * Title bar click listener that hands the click to the web view activity's handleBack.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.view.View;

class TitleActionListener implements View.OnClickListener {
	final WebViewAcitivty activity;
	TitleActionListener(WebViewAcitivty activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.handleBack();
	}
}
