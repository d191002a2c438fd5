/*
 * Forwards a tap on a list item to ActivitysMonthActivity.selectDay, passing only the adapter
 * position of the tapped row.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.view.View;
import android.widget.AdapterView;

class MonthItemClickListener implements AdapterView.OnItemClickListener {
   final ActivitysMonthActivity activity;

   MonthItemClickListener(ActivitysMonthActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
      activity.selectDay(position);
   }
}
