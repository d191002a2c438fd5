package com.valvalio.ech.woxin.ui.activity;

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
      activity.localAddLabel.setVisibility(8);
      activity.remoteAddLabel.setVisibility(8);
      if(firstValue != null && !"0".equals(firstValue)) {
         activity.localAddLabel.setVisibility(0);
         activity.localAddLabel.setText(firstValue.toString());
      }

      if(secondValue != null && !"0".equals(secondValue)) {
         activity.remoteAddLabel.setVisibility(0);
         activity.remoteAddLabel.setText(secondValue.toString());
      }

   }
}
