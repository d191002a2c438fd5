/*
 * ServiceExpandableAdapter keeps these child-row views as the row's tag, so it can reuse them when
 * the row is recycled.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

class ServiceChildHolder {
    TextView title;
    TextView subtitle;
    View divider;
    LinearLayout container;
}
