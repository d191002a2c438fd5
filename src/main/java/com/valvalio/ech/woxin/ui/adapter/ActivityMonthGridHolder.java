/*
 * Holds the day text, attention icon and two layouts of one month-grid cell, with a fixed
 * reference to its ActivityMonthGridAdapter.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ActivityMonthGridHolder {
	final ActivityMonthGridAdapter adapter;	// The parent adapter
	
	TextView dayText;
    ImageView attentionIcon;
   
    LinearLayout itemLayout;
    RelativeLayout dayLayout;
	
	ActivityMonthGridHolder(ActivityMonthGridAdapter adapter) {
		this.adapter = adapter;
	}
}
