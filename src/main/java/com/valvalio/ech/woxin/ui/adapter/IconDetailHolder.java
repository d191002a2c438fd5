/*
 * Keeps one row's icon together with its four text views.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class IconDetailHolder {
    ImageView icon;
    TextView title;
    TextView subtitle;
    TextView extra;
    TextView detail;
}
