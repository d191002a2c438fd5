/*
 * Keeps a row's title and subtitle TextViews together.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.widget.TextView;

class TwoTextHolder {
    TextView title;
    TextView subtitle;
}
