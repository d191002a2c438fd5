/*
 * Holder grouping a linear layout and two text views of one item.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

class LayoutTextsHolder {
	LinearLayout container;
	TextView title;
	TextView subtitle;
}
