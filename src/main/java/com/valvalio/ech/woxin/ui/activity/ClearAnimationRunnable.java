/*
 * Runnable that, when run, clears the animation on the view it was built with and does nothing
 * else.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.view.View;

class ClearAnimationRunnable implements Runnable {
   final AddressBookActivity activity;
   final View view;

   ClearAnimationRunnable(AddressBookActivity activity, View view) {
      this.activity = activity;
      this.view = view;
   }

   @Override
   public void run() {
      view.clearAnimation();
   }
}
