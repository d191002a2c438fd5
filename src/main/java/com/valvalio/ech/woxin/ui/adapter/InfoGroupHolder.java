/*
 * Title and subtitle of a group row, kept as ExpandableInfoAdapter's view tag.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.widget.TextView;

class InfoGroupHolder {
    TextView title;
    TextView subtitle;
}
