/*
 * Shows the local and remote counts on their labels. Each label is hidden first and shown only
 * when its value is non-null and not the String "0".
 */
package com.valvalio.ech.woxin.ui.activity;

import android.view.View;

class ShowCountsRunnable implements Runnable {
   final AddressBookActivity activity;
   final Object firstValue;
   final Object secondValue;

   ShowCountsRunnable(AddressBookActivity activity, Object firstValue, Object secondValue) {
      this.activity = activity;
      this.firstValue = firstValue;
      this.secondValue = secondValue;
   }

   @Override
   public void run() {
      activity.localAddLabel.setVisibility(View.GONE);
      activity.remoteAddLabel.setVisibility(View.GONE);
      // The test compares against the String "0", so an Integer 0 fails equals and is still shown
      // as "0".
      if(firstValue != null && !"0".equals(firstValue)) {
         activity.localAddLabel.setVisibility(View.VISIBLE);
         activity.localAddLabel.setText(firstValue.toString());
      }

      if(secondValue != null && !"0".equals(secondValue)) {
         activity.remoteAddLabel.setVisibility(View.VISIBLE);
         activity.remoteAddLabel.setText(secondValue.toString());
      }

   }
}
