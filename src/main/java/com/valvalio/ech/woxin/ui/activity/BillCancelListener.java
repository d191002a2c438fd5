/*
 * Handles cancelling the bill screen's error dialog: it dismisses the dialog, checks the
 * service-code radio button and sets skipNextQuery, the same steps as BillConfirmClickListener.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.content.DialogInterface;

class BillCancelListener implements DialogInterface.OnCancelListener {
   final BillAndDetailActivity activity;

   BillCancelListener(BillAndDetailActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onCancel(DialogInterface dialog) {
      activity.errorDialog.dismiss();
      activity.serviceCodeRadio.setChecked(true);
      activity.skipNextQuery = true;
   }
}
