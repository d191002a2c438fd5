/*
 * Holds a single ImageView for one list item.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.widget.ImageView;

class SingleImageHolder {
	ImageView icon;
}
