/*
 * Pairs one row's icon with its label text view.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class IconLabelHolder {
    ImageView icon;
    TextView label;
}
