package com.valvalio.ech.woxin.ui.adapter;

import android.view.View;

import com.valvalio.ech.woxin.db.dao.ServiceItem;
import com.valvalio.ech.woxin.utils.ConfirmDialog;

/**
 * Holds the record chosen when the confirmation dialog was built.
 */
class HomeBisPlugClickListener implements View.OnClickListener {
	final AdapterHomeBis adapter;	// The parent adapter
	
	final ConfirmDialog popup;	//弹出框
	final ServiceItem plugRecord;

	HomeBisPlugClickListener(AdapterHomeBis adapter, ConfirmDialog popup, ServiceItem plugRecord) {
		this.adapter = adapter;
		this.popup = popup;
		this.plugRecord = plugRecord;
		
	}
	
	@Override
	public void onClick(View v) {
		// The dialog is dismissed before the plug download starts, using the captured record's
		// download URL and plug id.
		popup.dismiss();
		adapter.asyncPlug.startDownload(this.plugRecord.getDownloadUrl(), this.plugRecord.getPlugId());
		
	}

}
