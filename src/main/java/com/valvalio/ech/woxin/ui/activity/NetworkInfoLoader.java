/*
 * Runnable that reads the local contact count from syncManager into localContactNum. It then posts
 * UpdateNetworkTextRunnable to uiHandler, so the label is set on that handler's thread.
 */
package com.valvalio.ech.woxin.ui.activity;

class NetworkInfoLoader implements Runnable {
   final AddressBookActivity activity;

   NetworkInfoLoader(AddressBookActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      activity.localContactNum = activity.syncManager.getLocalContactCount();
      activity.uiHandler.post(new UpdateNetworkTextRunnable(this));
   }
}
