/*
 * Pairs an ImageView with one TextView for a single row.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ImageTextHolder {
    ImageView icon;
    TextView text;
}
