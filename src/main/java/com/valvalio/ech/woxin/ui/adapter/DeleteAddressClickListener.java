package com.valvalio.ech.woxin.ui.adapter;

import android.view.View;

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
		// This only drops the row from the list and leaves the device contacts untouched. position
		// must still index the clicked row.
		adapter.mDataList.remove(position);
		adapter.notifyDataSetChanged(); // 更新列表
	}

}
