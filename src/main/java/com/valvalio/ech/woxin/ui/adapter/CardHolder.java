package com.valvalio.ech.woxin.ui.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds an activity row's icon, texts, action button, divider and hot mark.
 */
class CardHolder {
	
	ImageView iconView;
	TextView themeText;
	TextView detailText;
	Button themeButton;
	View divider;
	View hotView;
}
