/*
 * Holds three TextViews, first to third, for one list row.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.widget.TextView;

class TripleTextHolder {
    TextView firstText;
    TextView secondText;
    TextView thirdText;
}
