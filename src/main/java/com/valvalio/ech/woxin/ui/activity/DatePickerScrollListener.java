/*
 * Keeps the start and end day labels in step with two wheel pickers, and raises dateCheckPending
 * while a wheel is moving.
 */
package com.valvalio.ech.woxin.ui.activity;

import com.valvalio.ech.woxin.ui.widget.wheel.OnWheelScrollListener;
import com.valvalio.ech.woxin.ui.widget.wheel.WheelView;

class DatePickerScrollListener implements OnWheelScrollListener {
    final BillAndDetailActivity activity;

    DatePickerScrollListener(BillAndDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onScrollingStarted(WheelView wheel)
    {
        activity.dateCheckPending = true;
    }

    @Override
    public void onScrollingFinished(WheelView wheel)
    {
        // Wheel items are zero-based, so item 0 shows as day 1 and item 30 as day 31.
        activity.startDayText.setText((new StringBuilder()).append(activity.startWheel.getCurrentItem() + 1).toString());
        activity.endDayText.setText((new StringBuilder()).append(activity.endWheel.getCurrentItem() + 1).toString());
        activity.dateCheckPending = false;
    }
}
