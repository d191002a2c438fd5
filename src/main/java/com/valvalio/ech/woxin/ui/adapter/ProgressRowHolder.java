package com.valvalio.ech.woxin.ui.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

class ProgressRowHolder {
	TextView title, subtitle, valueText, capacityText, usedText, remainText;
	ImageView icon;
	ProgressBar progressBar;
}
