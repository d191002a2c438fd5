/*
 * Pairs a row's label with its radio button.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.widget.RadioButton;
import android.widget.TextView;

/**
 * radio 视图
 */
class RadioItemHolder {
    TextView label;
    RadioButton radioButton;
}
