/*
 * Receives a date from a FlowDatePickerDialog, writes it as year/month/day into the given
 * TextView, and stores it as a Date on AppFlowSeqActivity: as startDate when built with type 1, as
 * endDate with type 2.
 */
package com.valvalio.ech.woxin.ui.activity.flow;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import com.valvalio.ech.woxin.ui.widget.OnDatePickedListener;
import com.valvalio.ech.woxin.utils.LogUtils2;

import java.text.ParseException;
import java.text.SimpleDateFormat;

class DatePickerListener implements OnDatePickedListener {
    final AppFlowSeqActivity activity;
    private int dateType;

    public DatePickerListener(AppFlowSeqActivity appflowseqactivity, int i) {
        super();
        dateType = 0;
        activity = appflowseqactivity;
        dateType = i;
    }

    @Override
    @SuppressLint("SimpleDateFormat")
    public void onDatePicked(View view, int year, int month, int day) {
        TextView textView = (TextView) view;
        // The incoming month is zero-based, since onCreateDialog seeds the picker from
        // Calendar.MONTH, so the shown text adds one.
        StringBuilder text = (new StringBuilder()).append((new StringBuilder())
                .append(year).append("/").append(month + 1).append("/").append(
                        day).toString());
        textView.setText(text.toString());
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        // Month and day are zero-padded to build a yyyyMMdd key; month 0 and day 5 become 01 and
        // 05.
        month++;

        String m = "";
        if (month < 10)
            m = "0" + String.valueOf(month);
        else
            m = String.valueOf(month);

        String d = "";
        if (day < 10)
            d = "0" + String.valueOf(day);
        else
            d = String.valueOf(day);

        String dateStr = String.valueOf(year) + m + d;
        LogUtils2.debug(AppFlowSeqActivity.TAG, "dateStr = " + dateStr);
        // Any other type only updates the text; a parse failure is logged and leaves the previous
        // date in place.
        if (dateType == 1) {
            try {
                activity.startDate = formatter.parse(dateStr);
            } catch (ParseException e) {
                LogUtils2.debug(AppFlowSeqActivity.TAG, e.toString());
            }
        }
        if (dateType == 2) {
            try {
                activity.endDate = formatter.parse(dateStr);
            } catch (ParseException e) {
                LogUtils2.debug(AppFlowSeqActivity.TAG, e.toString());
            }
        }
    }
}
