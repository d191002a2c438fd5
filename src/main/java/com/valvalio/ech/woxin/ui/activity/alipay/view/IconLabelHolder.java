/*
 * Keeps an icon ImageView and a label TextView for one item together, returning each only after
 * its setter has stored it.
 */
package com.valvalio.ech.woxin.ui.activity.alipay.view;

import android.widget.ImageView;
import android.widget.TextView;

public class IconLabelHolder {

	public ImageView getIcon() {
		return icon;
	}
	public void setIcon(ImageView icon) {
		this.icon = icon;
	}
	public void setLabel(TextView label) {
		this.label = label;
	}
	public TextView getLabel() {
		return label;
	}
	
	private ImageView icon ;
	private TextView label ;
	
}
