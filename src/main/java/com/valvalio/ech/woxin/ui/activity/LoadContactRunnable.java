/*
 * Shows the given text as a toast, runs postAnimation on the activity's syncAnimationView and sets
 * syncing back to false.
 */
package com.valvalio.ech.woxin.ui.activity;

class LoadContactRunnable implements Runnable {
   final AddressBookActivity activity;
   final String text;

   LoadContactRunnable(AddressBookActivity activity, String text) {
      this.activity = activity;
      this.text = text;
   }

   @Override
   public void run() {
      activity.showToast(text);
      activity.postAnimation(activity.syncAnimationView);
      activity.syncing = false;
   }
}
