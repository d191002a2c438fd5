/*
 * Holds a thumbnail, title, subtitle and four indicator images for one grid item.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ImageGridHolder {

	ImageView thumbnail ;
	TextView title ;
	TextView subtitle ; 
	ImageView badge ;
	ImageView arrow ;
	ImageView star ;
	ImageView flag ;
}
