/*
 * Receives a picked year, zero-based month and day for the anchor view.
 */
package com.valvalio.ech.woxin.ui.widget;

import android.view.View;

public interface OnDatePickedListener {
	void onDatePicked(View v, int year, int month, int day);
}
