/*
 * Keeps two icons and three text views of one row together.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class DoubleIconHolder {
	ImageView icon;
	ImageView secondIcon;
	TextView extra;
    TextView title;
    TextView subtitle;
}
