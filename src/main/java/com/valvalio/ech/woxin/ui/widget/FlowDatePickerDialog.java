/*
 * Shows a month grid of day cells in a dialog and reports the tapped day to an
 * OnDatePickedListener. The calendar field holds the displayed month, and initViews and the
 * prev/next handlers rebuild the title and grid from it through updateDateText and fillDays. Each
 * rebuild refills clickableDayViews, which DayClickListener reads to reset cell colours. Only days
 * on or before today get a click listener.
 */
package com.valvalio.ech.woxin.ui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.utils.LogUtils2;

import java.util.ArrayList;
import java.util.Calendar;

public class FlowDatePickerDialog extends AlertDialog implements View.OnClickListener {

	/**
	 * Month being shown. It starts at the current date and is moved only by the prev and next
	 * buttons.
	 */
	final Calendar calendar;

	private LinearLayout cancelLayout;
	private LinearLayout prevMonthLayout;
	private LinearLayout nextMonthLayout;
	private TextView dateText;
	private TableLayout dayTable;

	final OnDatePickedListener listener;
	View anchorView;
	int textColor;

	/**
	 * Cells that accept taps for the shown month, in day order. The list is cleared and refilled
	 * by each fillDays call.
	 */
	ArrayList clickableDayViews = new ArrayList();

	public FlowDatePickerDialog(Context context, int theme, OnDatePickedListener listener, View anchorView, int year,
			int month, int date) {
		super(context, theme);

		this.listener = listener;
		calendar = Calendar.getInstance();

		Context mContext = getContext();
		this.anchorView = anchorView;
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.flow_date_picker_layout, null);

		// Colour for ordinary day numbers, also restored by DayClickListener on cells that lose
		// the highlight.
		textColor = getContext().getResources().getColor(R.color.text_color_light_gray);

		setView(view);
		// initViews needs the inflated view and textColor, so it runs last.
		initViews(view);
	}

	public FlowDatePickerDialog(Context context, OnDatePickedListener listener, View anchorView, int year, int month,
			int date) {
		this(context, 0, listener, anchorView, year, month, date);
	}

	private void updateDateText() {
		int year = calendar.get(Calendar.YEAR);
		// Calendar months are zero-based, so MONTH 4 is shown as year.5.
		int month = calendar.get(Calendar.MONTH) + 1;
		StringBuilder builder = new StringBuilder();
		builder.append(year).append(".").append(month);
		dateText.setText(builder.toString());
	}

	private void fillDays() {
		Calendar currentCal = Calendar.getInstance();
		int currentYear = currentCal.get(Calendar.YEAR);
		int currentMonth = currentCal.get(Calendar.MONTH);
		int currentDay = currentCal.get(Calendar.DATE);

		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DATE);

		LogUtils2.debug("FlowDatePickerDialog", "currentMonth = " + currentMonth);
		LogUtils2.debug("FlowDatePickerDialog", "settedMonth = " + month);
		LogUtils2.debug("FlowDatePickerDialog", "currentDay = " + currentDay);
		LogUtils2.debug("FlowDatePickerDialog", "settedDay = " + day);

		dayTable.removeAllViews();
		clickableDayViews.clear();

		// Days in the shown month, 28 to 31, which decides how many cells of the last row stay
		// visible.
		int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

		int row = 4;
		int col = 7;
		View.OnClickListener onClickListener = new DayClickListener(this);
		// Four full rows of seven cells cover days 1 to 28, which every month has.
		for (int i = 0; i < row; i++) {
			TableRow tableRow = new TableRow(getContext());
			// Width 1 with weight 1 makes the seven cells share the row width equally; the height
			// is 70 pixels.
			android.widget.TableRow.LayoutParams lp = new android.widget.TableRow.LayoutParams(1,
					70);
			lp.weight = 1;
			lp.gravity = Gravity.CENTER;

			for (int j = 0; j < col; j++) {
				TextView tv = new TextView(getContext());
				int text = i * col + j + 1;

				tv.setText(String.valueOf(text));
				tv.setTextSize(18);
				tv.setGravity(Gravity.CENTER);
				tv.setTextColor(textColor);
				// only days up to today can be picked
				if (year < currentYear || year == currentYear
						&& (month < currentMonth || month == currentMonth && text <= currentDay)) {
					tv.setOnClickListener(onClickListener);
					clickableDayViews.add(tv);
				}
				tv.setTag(String.valueOf(text));
				tableRow.addView(tv, lp);
				// Today's cell gets the white-on-circle highlight whether or not it was tapped.
				if (currentYear == year && currentMonth == month && currentDay == text) {
					tv.setTextColor(Color.WHITE);
					tv.setBackgroundResource(R.drawable.flowmonitor_home_traffic_modfiy_circle);
				}
			}
			dayTable.addView(tableRow);
		}

		// last row holds the days after the 28th; cells past the end of the month are hidden
		int current = 28;
		// For example, a 30-day month gives remain 2, so cells 29 and 30 show and 31 to 35 are
		// invisible. A 28-day February gives 0 and hides the whole row.
		int remain = maxDay - current;
		TableRow tableRow = new TableRow(getContext());
		TableRow.LayoutParams lp = new TableRow.LayoutParams(1, 70);
		lp.weight = 1;
		lp.gravity = Gravity.CENTER;

		for (int i = 0; i < col; i++) {
			TextView tv = new TextView(getContext());
			int text = current + 1 + i;
			tv.setText(String.valueOf(text));
			tv.setTextSize(18);
			tv.setGravity(Gravity.CENTER);
			tv.setTextColor(textColor);
			if (year < currentYear || year == currentYear
					&& (month < currentMonth || month == currentMonth && text <= currentDay)) {
				tv.setOnClickListener(onClickListener);
				clickableDayViews.add(tv);
			}
			tv.setTag(String.valueOf(text));
			tableRow.addView(tv, lp);
			// INVISIBLE keeps the cell's space, so the last row's columns stay aligned with the
			// rows above.
			if (i >= remain) {
				tv.setVisibility(View.INVISIBLE);
			}
			if (currentYear == year && currentMonth == month && currentDay == text) {
				tv.setTextColor(Color.WHITE);
				tv.setBackgroundResource(R.drawable.flowmonitor_home_traffic_modfiy_circle);
			}
		}
		dayTable.addView(tableRow);
	}

	public void initViews(View view) {
		cancelLayout = (LinearLayout) view.findViewById(R.id.cancel_layout);
		cancelLayout.setOnClickListener(this);
		prevMonthLayout = (LinearLayout) view.findViewById(R.id.prev);
		prevMonthLayout.setOnClickListener(this);
		nextMonthLayout = (LinearLayout) view.findViewById(R.id.next);
		// The dialog starts on the current month, so there is no later month to move to yet.
		nextMonthLayout.setVisibility(View.INVISIBLE);
		nextMonthLayout.setOnClickListener(this);
		dateText = (TextView) view.findViewById(R.id.date_text);
		updateDateText();

		dayTable = (TableLayout) view.findViewById(R.id.day_table);
		fillDays();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_layout:
			dismiss();
			break;
		case R.id.prev:
			int y = calendar.get(Calendar.YEAR);
			int m = calendar.get(Calendar.MONTH);

			// January (0) wraps to December (11) of the previous year.
			m -= 1;
			if (m < 0) {
				y -= 1;
				m = 11;
			}

			// Day 1 first, so a day past the end of the new month cannot roll it over.
			calendar.set(Calendar.DAY_OF_MONTH, 1);
			calendar.set(Calendar.YEAR, y);
			calendar.set(Calendar.MONTH, m);

			// Only one step back is allowed: prev hides itself until next returns to the later
			// month.
			prevMonthLayout.setVisibility(View.INVISIBLE);
			nextMonthLayout.setVisibility(View.VISIBLE);

			updateDateText();
			fillDays();
			break;
		case R.id.next:
			int ny = calendar.get(Calendar.YEAR);
			int nm = calendar.get(Calendar.MONTH);

			nm += 1;
			// December (11) wraps to January (0) of the next year.
			if (nm > 11) {
				ny += 1;
				nm = 0;
			}

			// Day 1 first, so a day past the end of the new month cannot roll it over.
			calendar.set(Calendar.DAY_OF_MONTH, 1);
			calendar.set(Calendar.YEAR, ny);
			calendar.set(Calendar.MONTH, nm);

			prevMonthLayout.setVisibility(View.VISIBLE);
			nextMonthLayout.setVisibility(View.INVISIBLE);

			updateDateText();
			fillDays();
			break;
		}
	}

}
