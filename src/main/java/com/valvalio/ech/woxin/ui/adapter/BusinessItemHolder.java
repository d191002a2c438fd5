/*
 * Groups a row's container layout, icon and six text views in package-private fields.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class BusinessItemHolder {
    LinearLayout container;
    ImageView icon;
    TextView title;
    TextView subtitle;
    TextView detail;
    TextView extra;
    TextView badge;
}
