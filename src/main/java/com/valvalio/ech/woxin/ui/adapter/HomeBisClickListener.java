/*
 * Click handler that only dismisses the ConfirmDialog given at construction.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.view.View;

import com.valvalio.ech.woxin.utils.ConfirmDialog;

class HomeBisClickListener implements View.OnClickListener {
	final AdapterHomeBis adapter;	// The parent adapter
	
	final ConfirmDialog popup;	//确认取消弹出框

	HomeBisClickListener(AdapterHomeBis adapter, ConfirmDialog popup) {
		this.adapter = adapter;
		this.popup = popup;
		
	}
	
	@Override
	public void onClick(View v) {
		popup.dismiss();
		
	}

}
