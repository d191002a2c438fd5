/*
 * Keeps the single ImageView of an icon-only row.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.widget.ImageView;

class IconHolder {
    ImageView icon;
}
