package com.valvalio.ech.woxin.ui.activity;

import android.widget.TextView;

/**
 * Per-row holder for two text views, primary and secondary.
 */
class HistoryViewHolder {
    TextView primary;
    TextView secondary;
}
