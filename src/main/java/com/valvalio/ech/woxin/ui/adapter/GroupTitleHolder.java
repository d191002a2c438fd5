/*
 * Caches a group row's title view; DataUsageExpandableAdapter keeps it as the row's tag.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.widget.TextView;

class GroupTitleHolder {
    TextView titleText; //标题
}
