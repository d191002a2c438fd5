/*
 * Groups the seven TextViews and the divider View of one query row in package fields.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.view.View;
import android.widget.TextView;

/**
 * ViewHolder
 */
class ExtremeQueryHolder {
    TextView titleText;
    TextView hintText;
    TextView subtitleText;
    TextView extraText;
    TextView footerText;
    TextView badgeText;
    TextView valueText;
    View divider;
}
