package com.valvalio.ech.woxin.ui.activity;

class ShowResultRunnable implements Runnable {
   final AddressBookActivity activity;

   ShowResultRunnable(AddressBookActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      activity.localContactCount.setVisibility(0);
      activity.remoteContactCount.setVisibility(0);
      activity.remoteContactCount.setText(activity.syncTime);
   }
}
