/*
 * Keeps a message row's icon, three texts and check icon together.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class MsgDetailHolder {
    ImageView icon;
    TextView title;
    TextView subtitle;
    TextView extra;
    ImageView checkIcon;
}
