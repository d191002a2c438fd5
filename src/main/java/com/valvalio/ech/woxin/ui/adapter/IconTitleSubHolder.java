/*
 * Holder grouping an icon image view and two text views of one item.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class IconTitleSubHolder {
	ImageView iconView;
	TextView titleText;
	TextView valueText;
}
