package com.valvalio.ech.woxin.ui.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds a card's icon, texts, action button, divider and container views.
 */
class CardHolder {
	
	ImageView icon;
	TextView title;
	TextView status;
	Button actionButton;
	View divider;
	View container;
}
