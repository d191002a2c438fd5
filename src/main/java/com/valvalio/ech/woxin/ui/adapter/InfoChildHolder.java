/*
 * ExpandableInfoAdapter stores this as a child row's tag, so it can reuse the row's views without
 * new lookups.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

class InfoChildHolder {
    TextView title;
    TextView subtitle;
    TextView note;
    View divider;
    RelativeLayout container;
}
