/*
 * Runnable that stores syncManager.getAuthResult() in remoteContactNum and then posts
 * SignalTextUpdater to uiHandler to display it.
 */
package com.valvalio.ech.woxin.ui.activity;

class SignalLoader implements Runnable {
   final AddressBookActivity activity;

   SignalLoader(AddressBookActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      activity.remoteContactNum = activity.syncManager.getAuthResult();
      activity.uiHandler.post(new SignalTextUpdater(this));
   }
}
