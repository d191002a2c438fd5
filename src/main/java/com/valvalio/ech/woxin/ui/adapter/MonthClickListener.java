/*
 * Forwards a month-list click to the hosting ActivitysMonthActivity by calling attendActivity with
 * the row position captured at construction.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.view.View;

import com.valvalio.ech.woxin.ui.activity.ActivitysMonthActivity;

class MonthClickListener implements View.OnClickListener {
	final ActivityMonthListAdapter adapter;	// The parent adapter
	final int position;
	
	MonthClickListener(ActivityMonthListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
		
		
	}
	
	/**
	 * The cast requires the adapter's context to be an ActivitysMonthActivity; any other context
	 * throws ClassCastException.
	 */
	@Override
	public void onClick(View v) {
		System.out.println("ttaadf="+position);
		((ActivitysMonthActivity)adapter.context).attendActivity(position);
		
	}

}
