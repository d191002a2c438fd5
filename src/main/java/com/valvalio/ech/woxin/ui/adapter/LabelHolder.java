/*
 * Holds a single TextView, typeText, for one list row.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.widget.TextView;

class LabelHolder {
	TextView typeText;

}
