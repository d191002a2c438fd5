/*
 * On click, loads the fixed mall page into the activity's web view and then closes the share popup
 * menu.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.view.View;

class MallClickListener implements View.OnClickListener {
	final WebViewAcitivty activity;
	
	MallClickListener(WebViewAcitivty activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.webView
				.loadUrl("http://wap.shop.example/mall/imall.jsp");
		activity.sharePopup.dismiss();
	}
}
