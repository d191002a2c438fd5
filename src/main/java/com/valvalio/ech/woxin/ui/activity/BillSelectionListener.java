/*
 * Stores each selected item position in the bill screen's selectedIndex, so the activity can read
 * the latest choice later.
 */
package com.valvalio.ech.woxin.ui.activity;

import com.valvalio.ech.woxin.ui.adapter.OnItemSelectedListener;

class BillSelectionListener implements OnItemSelectedListener
{
	final BillAndDetailActivity activity;

	BillSelectionListener(BillAndDetailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemSelected(int position)
	{
		activity.selectedIndex = position;
	}
}
