/*
 * Holds six text views, an icon and a progress bar for one row.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

class ProgressRowHolder {
	TextView title, flowText, appendText, browseText, createText, finishText;
	ImageView icon;
	ProgressBar progressBar;
}
