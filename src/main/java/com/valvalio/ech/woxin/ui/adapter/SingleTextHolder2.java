/*
 * Holds a single TextView label for one list item.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.widget.TextView;

class SingleTextHolder2 {
    TextView label;

}
