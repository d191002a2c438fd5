/*
 * Handles a tap on a day cell in FlowDatePickerDialog. It highlights that cell, resets the others,
 * reports the shown year, month and tapped day, then closes the dialog.
 */
package com.valvalio.ech.woxin.ui.widget;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;

import java.util.Calendar;

class DayClickListener implements View.OnClickListener {
	
	private final FlowDatePickerDialog dialog;

	DayClickListener(FlowDatePickerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		String text = (String) v.getTag();
		// Clickable days are added from day 1 upward, so day d sits at index d-1 in
		// clickableDayViews.
		int index = Integer.valueOf(text) - 1;

		TextView tv2 = (TextView) v;
		tv2.setBackgroundResource(R.drawable.flowmonitor_home_traffic_modfiy_circle);
		tv2.setTextColor(Color.WHITE);
		for (int i = 0; i < dialog.clickableDayViews.size(); i++) {
			if (i != index) {
				TextView tv1 = (TextView) dialog.clickableDayViews.get(i);
				tv1.setTextColor(dialog.textColor);
				tv1.setBackgroundColor(Color.WHITE);
			}
		}

		int y = dialog.calendar.get(Calendar.YEAR);
		// Zero-based month, as Calendar returns it.
		int m = dialog.calendar.get(Calendar.MONTH);
		dialog.listener.onDatePicked(dialog.anchorView, y, m, Integer.parseInt(text));
		dialog.dismiss();
	}

}
