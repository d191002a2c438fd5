/*
 * Click handler for one radio row of a DetailBillAdatper list: it marks the adapter as clicked,
 * reports the row's position, then rewrites the adapter's shared states map so at most this row is
 * selected.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.view.View;

import java.util.Set;

class DetailBillClickListener implements View.OnClickListener {
	final DetailBillAdatper adapter;
	final int position;
	final RadioItemHolder holder;

	DetailBillClickListener(DetailBillAdatper adapter, int position,
			RadioItemHolder holder) {
		this.adapter = adapter;
		this.position = position;
		this.holder = holder;

	}

	@Override
	public void onClick(View v) {
		adapter.isClick = true;
		if (adapter.onItemClickListener != null) {
			adapter.onItemClickListener.onItemSelected(position);
			for (String key : (Set<String>) adapter.states.keySet()) {
				adapter.states.put(key, false);
			}
			// Toggle: a row that is already checked becomes unchecked, so tapping the selected row
			// again leaves no row selected.
			if (holder.radioButton.isChecked()) {
				adapter.states.put(String.valueOf(position), false);
			} else {
				adapter.states.put(String.valueOf(position), true);
			}
			adapter.notifyDataSetChanged();
		}
	}
}
