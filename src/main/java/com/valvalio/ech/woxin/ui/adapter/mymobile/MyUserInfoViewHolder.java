/*
 * Holds one list row's label and icon views, which MyUserInfoAdapter stores as the row's tag.
 */
package com.valvalio.ech.woxin.ui.adapter.mymobile;

import android.widget.ImageView;
import android.widget.TextView;

class MyUserInfoViewHolder {

	TextView textView;
	ImageView imageView;

}
