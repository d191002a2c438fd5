/*
 * Keeps a row's icon with its title and subtitle views.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class IconTextsHolder {
    ImageView icon;
    TextView title;
    TextView subtitle;
}
