/*
 * Holds the icon, name text and action button of one month-list row, with a fixed reference to its
 * ActivityMonthListAdapter.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class MonthListHolder {
	final ActivityMonthListAdapter adapter;	// The parent adapter
	
	
    ImageView icon;
    TextView nameText;
    Button actionButton;
	
	MonthListHolder(ActivityMonthListAdapter adapter) {
		this.adapter = adapter;
	}
}
