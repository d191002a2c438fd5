/*
 * Click listener bound to one row, which asks the list activity to show the unsubscribe
 * confirmation for that row's entry.
 */
package com.valvalio.ech.woxin.ui.activity.business;

import android.view.View;

import com.valvalio.ech.woxin.db.dao.BusinessInfo;

class ListItemClickListener implements View.OnClickListener {

	final SimpleListBusinessActivity activity;
	final int position;

	ListItemClickListener(final SimpleListBusinessActivity activity, final int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// The entry is read from selectedList at click time, using the position captured at
		// construction.
		SimpleListBusinessActivity.showUnsubscribeDialog(activity,
				(BusinessInfo) activity.selectedList.get(position));
	}

}
