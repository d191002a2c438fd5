/*
 * Makes both contact-count views visible and writes the activity's syncTime into the remote one;
 * the local view keeps its current text.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.view.View;

class ShowResultRunnable implements Runnable {
   final AddressBookActivity activity;

   ShowResultRunnable(AddressBookActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      activity.localContactCount.setVisibility(View.VISIBLE);
      activity.remoteContactCount.setVisibility(View.VISIBLE);
      activity.remoteContactCount.setText(activity.syncTime);
   }
}
