/*
 * Posted by NetworkInfoLoader to uiHandler; writes the localContactNum that the loader read into
 * localCountLabel as text.
 */
package com.valvalio.ech.woxin.ui.activity;

class UpdateNetworkTextRunnable implements Runnable {
   final NetworkInfoLoader owner;

   UpdateNetworkTextRunnable(NetworkInfoLoader loader) {
      owner = loader;
   }

   @Override
   public void run() {
      owner.activity.localCountLabel.setText(String.valueOf(owner.activity.localContactNum));
   }
}
