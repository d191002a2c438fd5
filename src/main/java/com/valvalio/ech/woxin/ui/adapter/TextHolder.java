/*
 * Holder for a single text view of one item.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.widget.TextView;

class TextHolder {
	TextView text;
}
