/*
 * Shows remoteContactNum on remoteCountLabel when the network is available and the value is not
 * -1. Otherwise it shows a fixed poor-network message.
 */
package com.valvalio.ech.woxin.ui.activity;

import com.valvalio.ech.woxin.net.NetworkUtils;

class SignalTextUpdater implements Runnable {
   final SignalLoader owner;

   SignalTextUpdater(SignalLoader loader) {
      owner = loader;
   }

   @Override
   public void run() {
      if(NetworkUtils.isNetworkAvailable() && owner.activity.remoteContactNum != -1) {
         owner.activity.remoteCountLabel.setText(String.valueOf(owner.activity.remoteContactNum));
      } else {
         owner.activity.remoteCountLabel.setText("网络不佳");
      }
   }
}
