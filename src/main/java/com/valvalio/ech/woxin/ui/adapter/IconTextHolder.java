/*
 * Holds an icon and a text label for one list item.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class IconTextHolder {
	ImageView icon;
	TextView label;
}
