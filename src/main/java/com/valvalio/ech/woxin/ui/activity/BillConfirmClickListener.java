/*
 * Click listener for the bill error dialog's button. It runs the same three steps as
 * BillCancelListener, so confirming and cancelling leave the activity in the same state.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.view.View;

class BillConfirmClickListener implements View.OnClickListener {
   final BillAndDetailActivity activity;

   BillConfirmClickListener(BillAndDetailActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      activity.errorDialog.dismiss();
      activity.serviceCodeRadio.setChecked(true);
      activity.skipNextQuery = true;
   }
}
