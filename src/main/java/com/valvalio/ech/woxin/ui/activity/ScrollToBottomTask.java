/*
 * Runnable that scrolls the given view to its bottom; the view must be a ScrollView or the cast
 * throws ClassCastException.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.view.View;
import android.widget.ScrollView;

final class ScrollToBottomTask implements Runnable {
   final View view;

   ScrollToBottomTask(View view) {
      this.view = view;
   }

   @Override
   public void run() {
      // 130 is View.FOCUS_DOWN
      ((ScrollView)view).fullScroll(130);
   }
}
