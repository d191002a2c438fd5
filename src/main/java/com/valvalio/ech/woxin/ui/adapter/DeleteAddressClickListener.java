/*
 * Handles a delete click on one duplicate-contact group in ArrangeAddressBookAdapter. The first
 * contact is kept, and the raw contacts of the rest are deleted through ContactReader. The group
 * is then removed and the list is refreshed.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.view.View;

import com.valvalio.ech.woxin.manager.ContactReader;
import com.valvalio.ech.woxin.model.Contact;

import java.util.List;

class DeleteAddressClickListener implements View.OnClickListener {
	
	final ArrangeAddressBookAdapter adapter;
	private int position;

	
	public DeleteAddressClickListener(ArrangeAddressBookAdapter adapter, int i) {
		super();
		this.adapter = adapter;
		this.position = i;
	}
	@Override
	public void onClick(View view) {
		// The first contact is kept and the other same-name contacts are deleted from the device.
		List<Contact> dupList = (List<Contact>) adapter.mDataList.get(position);
		// Starts at index 1, so a one-contact group deletes nothing but is still removed.
		for (int i = 1; i < dupList.size(); i++) {
			ContactReader.getInstance(adapter.mContext).deleteRawContact(Long.valueOf(dupList.get(i).getId()));
		}
		// Position was fixed at construction; removal shifts every later group down by one.
		adapter.mDataList.remove(position);
		adapter.notifyDataSetChanged(); // 更新列表
	}

}
